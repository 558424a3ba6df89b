package com.game.wordcookies;

import com.tortetix.log.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Simple SNTP client class for retrieving network time.
 */
class SntpClient {

    private long serverTimeMillis;
    private long receiveTimeMicros;
    private long roundTripDelay;

    /**
     * Sends an SNTP request to the given host and processes the response.
     *
     * @param host    host name of the server.
     * @param timeout network timeout in milliseconds.
     * @return true if the transaction was successful.
     */
    public boolean requestTime(String host, int timeout) {
        // Becomes true only when the whole send and receive exchange completes.
        boolean succeeded = false;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            // An NTP packet is 48 bytes. The response is received into the same buffer,
            // overwriting the request.
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            // SNTP Request Packet
            buffer[0] = 0x1b; //LI=0x0;VN=0x3;Mode=0x3

            long requestMillis = System.currentTimeMillis();
            // nanoTime is monotonic and is only used for elapsed time. currentTimeMillis gives the
            // wall clock.
            long requestMicros = System.nanoTime() / 1000;
            // The transmit timestamp sits at offset 40. The server copies it into the originate
            // field at offset 24.
            writeNtpTimestamp(buffer, 40, requestMillis);
            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long receiveMicros = System.nanoTime() / 1000;
            // This is the local time at receipt: the wall clock at send plus the monotonic time
            // elapsed. A wall clock jump during the exchange does not affect it.
            long responseTime = requestMillis + (receiveMicros - requestMicros) / 1000;
            socket.close();

            // extract the results
            long originateTime = readNtpMillis(buffer, 24);
            long receiveTime = readNtpMillis(buffer, 32);
            long transmitTime = readNtpMillis(buffer, 40);

            long c = transmitTime - responseTime;
            long d = receiveTime - originateTime;
            // Offset is ((T2 - T1) + (T3 - T4)) / 2. For example, T1=1000, T2=1600, T3=1610,
            // T4=1100 gives d=600, c=510, offset=555 ms.
            long roughOffset = (d + c) / 2;

            // This is the server's time at the moment the response was received.
            serverTimeMillis = roughOffset + responseTime;
            receiveTimeMicros = receiveMicros;
            roundTripDelay = receiveMicros - requestMicros - (transmitTime - receiveTime);

            succeeded = true;
        } catch (Exception e) {
            LogUtils.error("SntpClient", "error : " + e.getMessage());
        }
        return succeeded;
    }

    public long getServerTimeMillis() {
        return serverTimeMillis;
    }

    public long getReceiveTimeMicros() {
        return receiveTimeMicros;
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    private long readNtpTimestamp(byte[] buffer, int offset) {
        // Java bytes are signed, so values 0x80 to 0xFF arrive negative and are corrected below.
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // convert signed bytes to unsigned values
        if ((b0 & 0x80) == 0x80) {
            // bit is set, value is negative
            b0 = (b0 & 0x7f) + 0x80;
        }
        if ((b1 & 0x80) == 0x80) {
            // bit is set, value is negative
            b1 = (b1 & 0x7f) + 0x80;
        }
        if ((b2 & 0x80) == 0x80) {
            // bit is set, value is negative
            b2 = (b2 & 0x7f) + 0x80;
        }
        if ((b3 & 0x80) == 0x80) {
            // bit is set, value is negative
            b3 = (b3 & 0x7f) + 0x80;
        }

        // Big endian: the bytes 0x00 0x00 0x01 0xFF give 511.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     */
    private long readNtpMillis(byte[] buffer, int offset) {
        // seconds between the NTP epoch (1900) and the UNIX epoch (1970)
        long seconds = readNtpTimestamp(buffer, offset) - (70L * 365L + 70 / 4) * 86400L;
        long fraction = readNtpTimestamp(buffer, offset + 4);
        // The fraction is in units of 1/2^32 s. For example, 0x80000000 gives 500 ms.
        return seconds * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    /**
     * Writes system time milliseconds in the form of NTP time (seconds, fractions) to the buffer
     * starting at the given offset.
     */
    private void writeNtpTimestamp(byte[] buffer, int offset, long msSinceEpoch) {

        // seconds between the NTP epoch (1900) and the UNIX epoch (1970)
        long secondsSince1900 = msSinceEpoch / 1000L + (70L * 365L + 70 / 4) * 86400L;
        // The offset is 25,567 days (70 × 365 + 17 leap days) × 86400 = 2,208,988,800 s.
        int pos = offset;
        // High byte first. The (byte) cast keeps only the low 8 bits of each shift.
        buffer[pos++] = (byte) (secondsSince1900 >> 24);
        buffer[pos++] = (byte) (secondsSince1900 >> 16);
        buffer[pos++] = (byte) (secondsSince1900 >> 8);
        buffer[pos++] = (byte) (secondsSince1900 >> 0);

        // Milliseconds become a 32-bit fraction. For example, 500 ms gives 0x80000000.
        long fraction = ((msSinceEpoch % 1000) * 0x100000000L) / 1000L;
        buffer[pos++] = (byte) (fraction >> 24);
        buffer[pos++] = (byte) (fraction >> 16);
        buffer[pos++] = (byte) (fraction >> 8);

        // lowest byte of the fraction is random
        buffer[pos++] = (byte) (Math.random() * 255.0);

    }
}
