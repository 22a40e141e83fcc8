/*
 * Unscrambles an audio URL by base64-decoding the part after "?extra=" into a character array and
 * the part after '#' into a list of operations, then applying those operations to the array.
 * decode is the only entry point, and base64 and shuffle are its helpers over the shared alphabet.
 * An unknown operation, a parse error or any other exception makes decode return the input URL
 * unchanged.
 */
package com.evmevio.anna.classes;

/**
 * Decodes VK's obfuscated audio URL ("...audio_api_unavailable...?extra=PAYLOAD#OPS") into the
 * real mp3 URL.
 */
public class VkUtil {

    // Base64 alphabet with zero and capital O trading places; '=' is index 64.
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMN0PQRSTUVWXYZO123456789+/=";

    /**
     * Returns the decoded URL for the given user, or the URL unchanged when it is not obfuscated,
     * cannot be decoded, or does not decode to something starting with "http".
     */
    public static String decode(String url, int userId) {
        if (url == null || !url.contains("audio_api_unavailable")) {
            return url;
        }
        try {
            int start = url.indexOf("?extra=");
            if (start < 0) {
                return url;
            }
            // Seven is the length of "?extra=", so rest begins at the payload.
            String rest = url.substring(start + 7);
            int hash = rest.indexOf('#');
            char[] s = base64(hash < 0 ? rest : rest.substring(0, hash)).toCharArray();
            String ops = hash < 0 ? "" : base64(rest.substring(hash + 1));
            // Operations are separated by tab characters; with no '#' part the list is empty and
            // the payload is only base64-decoded.
            String[] list = ops.isEmpty() ? new String[0] : ops.split(String.valueOf((char) 9));
            // Operations apply last to first.
            for (int j = list.length - 1; j >= 0; j--) {
                // Each operation is a letter, then a vertical-tab separator and its argument; a
                // missing argument makes op[1] throw, and the catch returns the URL.
                String[] op = list[j].split(String.valueOf((char) 11));
                switch (op[0]) {
                    case "v":
                        s = new StringBuilder(new String(s)).reverse().toString().toCharArray();
                        break;
                    case "r":
                        int n = Integer.parseInt(op[1]);
                        for (int a = 0; a < s.length; a++) {
                            int idx = ALPHABET.indexOf(s[a]);
                            if (idx >= 0) {
                                // floorMod keeps the rotated index within 0..64 when idx - n is
                                // negative; for example idx 2 and n 5 give 62 rather than -3.
                                s[a] = ALPHABET.charAt(Math.floorMod(idx - n, ALPHABET.length()));
                            }
                        }
                        break;
                    case "x":
                        char c = op[1].charAt(0);
                        for (int a = 0; a < s.length; a++) {
                            s[a] = (char) (s[a] ^ c);
                        }
                        break;
                    case "s":
                        shuffle(s, Integer.parseInt(op[1]));
                        break;
                    case "i":
                        // Mixing the user id into the seed makes the same URL shuffle differently
                        // for different users.
                        shuffle(s, Integer.parseInt(op[1]) ^ userId);
                        break;
                    default:
                        return url;
                }
            }
            String result = new String(s);
            // A result that does not start with "http" is treated as a failed decode, so the
            // original URL is kept.
            return result.startsWith("http") ? result : url;
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Classic base64 bit accumulation over the VK alphabet; other characters are skipped.
     */
    private static String base64(String text) {
        StringBuilder out = new StringBuilder();
        int e = 0;
        int count = 0;
        for (int a = 0; a < text.length(); a++) {
            int i = ALPHABET.indexOf(text.charAt(a));
            if (i < 0) {
                continue;
            }
            // e collects six bits per symbol, and the first symbol of each group of four starts it
            // afresh.
            e = count % 4 != 0 ? 64 * e + i : i;
            if (count++ % 4 != 0) {
                // From the second symbol of a group on, one byte is emitted, shifted right by 4, 2
                // and then 0 bits as count becomes 2, 3 and 4, so four symbols yield three bytes.
                out.append((char) (255 & (e >> (-2 * count & 6))));
            }
        }
        return out.toString();
    }

    private static void shuffle(char[] s, int seed) {
        int length = s.length;
        // An empty array has nothing to swap, and the modulo by length below would divide by zero.
        if (length == 0) {
            return;
        }
        int[] keys = new int[length];
        // Widening to long before abs keeps Integer.MIN_VALUE positive.
        long k = Math.abs((long) seed);
        for (int a = length - 1; a >= 0; a--) {
            // Both operands of the xor are non-negative, so every key lands in 0..length-1; each
            // key depends on the one before, which ties the order to both seed and length.
            k = ((long) length * (a + 1) ^ (k + a)) % length;
            keys[a] = (int) k;
        }
        // Keys are consumed in reverse fill order, swapping position a with keys[length-1-a]; a
        // one-character array makes no swaps.
        for (int a = 1; a < length; a++) {
            int b = keys[length - 1 - a];
            char t = s[a];
            s[a] = s[b];
            s[b] = t;
        }
    }
}
