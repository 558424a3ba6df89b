// Stand-in for a network time server (time.apple.com): answers SNTP requests on UDP from this
// machine's clock. Tests and the README's start command run it on this machine.
package sntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class SntpServer implements Runnable {

    /** Seconds from the NTP epoch (1900) to the UNIX epoch (1970). */
    private static final long EPOCH_OFFSET = 2208988800L;

    private final DatagramSocket socket;

    public SntpServer(int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
    }

    public SntpServer start() {
        Thread thread = new Thread(this, "sntp-server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void close() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis();
                if (request.getLength() < 48) {
                    continue;
                }
                // A real stratum-1 server also fills in poll, precision, root delay, root
                // dispersion and a reference identifier. Here they all stay zero, and the
                // reference time is just the receive time.
                byte[] answer = new byte[48];
                int version = (buffer[0] >> 3) & 0x7;
                answer[0] = (byte) ((version << 3) | 4); // LI=0, the request's version, mode 4 (server)
                answer[1] = 1; // stratum: primary reference
                // originate = the request's transmit time
                System.arraycopy(buffer, 40, answer, 24, 8);
                writeTimestamp(answer, 16, received);
                writeTimestamp(answer, 32, received);
                writeTimestamp(answer, 40, System.currentTimeMillis());
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one bad exchange: go on while the socket is open
            }
        }
    }

    static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000L + EPOCH_OFFSET;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
