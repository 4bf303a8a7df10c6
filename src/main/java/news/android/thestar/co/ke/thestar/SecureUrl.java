package news.android.thestar.co.ke.thestar;

class SecureUrl {
    private final String url;

    SecureUrl(String url, String caption) {
        this.url = normalizeUrl(url);
    }

    public String getUrl() {
        return url;
    }

    // A scheme-less address ("//host/path") is fetched over https
    public static String normalizeUrl(String url) {
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
