// Part of the backend stand-in (see EflowServer): reads multipart/form-data uploads.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

class Multipart {

    /** 第一个带文件名的部分的内容；没有时是空数组 */
    static byte[] file(byte[] body, String contentType) {
        for (byte[][] part : parts(body, contentType)) {
            if (new String(part[0], StandardCharsets.UTF_8).contains("filename=")) {
                return part[1];
            }
        }
        return new byte[0];
    }

    /** 不带文件名的部分：表单字段 */
    static Map<String, String> fields(byte[] body, String contentType) {
        Map<String, String> map = new LinkedHashMap<>();
        for (byte[][] part : parts(body, contentType)) {
            String head = new String(part[0], StandardCharsets.UTF_8);
            int i = head.indexOf("name=\"");
            if (i >= 0 && !head.contains("filename=")) {
                String name = head.substring(i + 6, head.indexOf('"', i + 6));
                map.put(name, new String(part[1], StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** 切成 [头, 内容] 的各部分 */
    private static byte[][][] parts(byte[] body, String contentType) {
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] sep = ("--" + b).getBytes(StandardCharsets.UTF_8);
        java.util.List<byte[][]> list = new java.util.ArrayList<>();
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, start, next - 2);
            int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), 0);
            if (split >= 0) {
                list.add(new byte[][]{Arrays.copyOfRange(part, 0, split), Arrays.copyOfRange(part, split + 4, part.length)});
            }
            pos = next;
        }
        return list.toArray(new byte[0][][]);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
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
