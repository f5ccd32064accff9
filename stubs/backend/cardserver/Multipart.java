package cardserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads one named part of a multipart/form-data body (part of the backend stand-in, see CardServer). */
final class Multipart {
    final String filename;
    final byte[] bytes;

    private Multipart(String filename, byte[] bytes) {
        this.filename = filename;
        this.bytes = bytes;
    }

    /** The part called name, or null when the body has none. */
    static Multipart part(byte[] body, String contentType, String name) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                int filenameAt = headers.indexOf("filename=\"");
                String filename = filenameAt < 0 ? "" : headers.substring(filenameAt + 10, headers.indexOf('"', filenameAt + 10));
                return new Multipart(filename, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
