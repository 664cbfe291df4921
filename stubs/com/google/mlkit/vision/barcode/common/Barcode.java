// Replacement for ML Kit's Barcode (com.google.mlkit.vision.barcode.common): a decoded code's text;
// a text that is a web address also comes as a URL bookmark.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getValueType() {
        return getUrl() != null ? TYPE_URL : TYPE_TEXT;
    }

    public UrlBookmark getUrl() {
        String lower = rawValue.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") ? new UrlBookmark(null, rawValue) : null;
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
