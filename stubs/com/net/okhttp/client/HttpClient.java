// Stand-in for the okhttputils-style HttpClient (over okhttp3): only postString() and its builder.
package com.net.okhttp.client;

import okhttp3.MediaType;

public final class HttpClient {
    private HttpClient() {
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static final class PostStringBuilder {
        private String url;
        private String content;
        private MediaType mediaType;

        PostStringBuilder() {
        }

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        /** May be null: then no Content-Type is sent and the text goes as UTF-8. */
        public PostStringBuilder mediaType(MediaType mediaType) {
            // okhttputils instead falls back to plain text in UTF-8 when the type is null.
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url, content, mediaType);
        }
    }
}
