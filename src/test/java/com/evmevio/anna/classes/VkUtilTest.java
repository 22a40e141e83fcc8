package com.evmevio.anna.classes;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * VkUtil.decode's rules, on URLs built here by a small inverse of VK's obfuscation: base64 over
 * VK's alphabet, and the ops undone first to last.
 */
public class VkUtilTest {
    private static final String VK = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMN0PQRSTUVWXYZO123456789+/=";
    private static final String STD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String URL = "https://cs7-1.example.net/p/Oz09_track.mp3?id=42";

    private static String base64(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : Base64.getEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1)).toCharArray()) {
            out.append(VK.charAt(STD.indexOf(c)));
        }
        return out.toString();
    }

    private static String obfuscated(String payload, String... ops) {
        return "https://m.vk.com/mp3/audio_api_unavailable.mp3?extra=" + base64(payload) + "#" + base64(String.join("\t", ops));
    }

    private static String reverse(String s) {
        return new StringBuilder(s).reverse().toString();
    }

    private static String shift(String s, int n) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            out.append(VK.indexOf(c) < 0 ? c : VK.charAt((VK.indexOf(c) + n) % VK.length()));
        }
        return out.toString();
    }

    private static String xor(String s, char c) {
        StringBuilder out = new StringBuilder();
        for (char a : s.toCharArray()) {
            out.append((char) (a ^ c));
        }
        return out.toString();
    }

    private static String unshuffle(String text, int seed) {
        char[] s = text.toCharArray();
        int length = s.length;
        int[] keys = new int[length];
        int k = Math.abs(seed);
        for (int a = length - 1; a >= 0; a--) {
            k = (length * (a + 1) ^ (k + a)) % length;
            keys[a] = k;
        }
        for (int a = length - 1; a >= 1; a--) {
            char t = s[a];
            s[a] = s[keys[length - 1 - a]];
            s[keys[length - 1 - a]] = t;
        }
        return new String(s);
    }

    @Test
    public void eachOperationIsApplied() {
        assertEquals(URL, VkUtil.decode(obfuscated(reverse(URL), "v"), 7));
        assertEquals(URL, VkUtil.decode(obfuscated(shift(URL, 3), "r\u000b3"), 7));
        assertEquals(URL, VkUtil.decode(obfuscated(shift(URL, 60), "r\u000b60"), 7));
        assertEquals(URL, VkUtil.decode(obfuscated(xor(URL, 'K'), "x\u000bK"), 7));
        assertEquals(URL, VkUtil.decode(obfuscated(unshuffle(URL, 123), "s\u000b123"), 7));
        assertEquals(URL, VkUtil.decode(obfuscated(unshuffle(URL, 123 ^ 7), "i\u000b123"), 7));
    }

    @Test
    public void iShufflesWithTheUsersId() {
        String url = obfuscated(unshuffle(URL, 55 ^ 7), "i\u000b55");
        assertEquals(URL, VkUtil.decode(url, 7));
        assertEquals(url, VkUtil.decode(url, 8));
    }

    @Test
    public void opsApplyLastToFirst() {
        String url = obfuscated(unshuffle(reverse(URL), 9), "v", "s\u000b9");
        assertEquals(URL, VkUtil.decode(url, 7));
    }

    @Test
    public void otherUrlsComeBackUnchanged() {
        String marked = obfuscated(reverse(URL), "v");
        String unmarked = marked.replace("audio_api_unavailable", "audio");
        assertEquals(unmarked, VkUtil.decode(unmarked, 7));
        String ftp = obfuscated(reverse("ftp://cs7-1.example.net/a.mp3"), "v");
        assertEquals(ftp, VkUtil.decode(ftp, 7));
        String unknown = obfuscated(URL, "q\u000b1");
        assertEquals(unknown, VkUtil.decode(unknown, 7));
    }
}
