/*
 * An immutable list of (source, type) pairs with a match test. contains is true when some pair has
 * the same type and either the same source or the wildcard source -1. build copies the Builder's
 * list, so adding to the Builder afterwards does not change sets already built.
 */
package com.tortetix.ad.params;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of ad kinds, each an ad source and an ad type (1 banner, 2 interstitial, 3 native,
 * 4 video). Source -1 stands for any source.
 */
public class AdSet {

    public static class AdType {
        final int source;
        final int type;

        public AdType(int source, int type) {
            this.source = source;
            this.type = type;
        }
    }

    public static class Builder {
        private final List<AdType> types = new ArrayList<>();

        public Builder add(AdType adType) {
            types.add(adType);
            return this;
        }

        public AdSet build() {
            return new AdSet(new ArrayList<>(types));
        }
    }

    private final List<AdType> types;

    private AdSet(List<AdType> types) {
        this.types = types;
    }

    public boolean contains(int source, int type) {
        for (AdType adType : types) {
            // A set holding AdType(-1, 3) contains (8, 3) and (2, 3) but not (8, 1); an empty set
            // contains nothing.
            if ((adType.source == -1 || adType.source == source) && adType.type == type) {
                return true;
            }
        }
        return false;
    }
}
