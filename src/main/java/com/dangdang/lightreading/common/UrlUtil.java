/*
 * Builds query strings and appends them to URLs. appendParams picks the separator and delegates to
 * buildQuery, which turns each map entry into key=value pairs and uses isEmptyValue to drop blank
 * values.
 */
package com.dangdang.lightreading.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public final class UrlUtil {
    /**
     * Null, whitespace-only strings and empty maps count as empty; any other object, including an
     * empty list or a zero number, does not.
     */
    public static boolean isEmptyValue(Object object) {
        boolean empty;
        if (object == null) {
            empty = true;
        } else {
            if (object instanceof String) {
                empty = ((String) object).trim().length() == 0;
            } else {
                empty = object instanceof Map ? ((Map) object).isEmpty() : false;
            }
        }
        return empty;
    }

    /**
     * url must be non-null. With null params the url is returned unchanged. "?" is added only when
     * absent, so "/p" with {a=1} gives "/p?a=1", and "/p" with an empty map gives "/p?". A query
     * already there is joined with "&", so "/p?a=1" with {b=2} gives "/p?a=1&b=2".
     */
    public static String appendParams(String url, Map<String, Object> params) {
        String fullUrl = url;
        if (params != null) {
            if (!fullUrl.contains("?")) {
                fullUrl = fullUrl + "?";
            } else if (!fullUrl.endsWith("?") && !fullUrl.endsWith("&")) {
                fullUrl = fullUrl + "&";
            }
            fullUrl = fullUrl + buildQuery(params);
        }
        return fullUrl;
    }

    private static String buildQuery(Map<String, Object> params) {
        boolean isFirst = true;
        String result = "";
        if (params == null) {
            return result;
        }
        StringBuilder query = new StringBuilder();
        // Pairs follow the map's own iteration order; keys are written as given and only values
        // are UTF-8 encoded.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A list value repeats its key for each element and skips empty elements, so {tag=[a,
            // " ", "b c"]} gives "tag=a&tag=b+c".
            if (entry.getValue() instanceof List) {
                for (Object value : (List) entry.getValue()) {
                    if (!isEmptyValue(value)) {
                        // isFirst is shared across entries, so only the first pair written gets no
                        // leading "&", and an entry whose values are all empty adds nothing.
                        if (!isFirst) {
                            query.append('&');
                        }
                        query.append(entry.getKey());
                        query.append("=");
                        try {
                            // UTF-8 is a standard charset every Java platform supports, so the
                            // catch below is not reached in practice.
                            query.append(URLEncoder.encode(value.toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException ignored) {
                        }
                        isFirst = false;
                    }
                }
            } else if (!isEmptyValue(entry.getValue())) {
                if (!isFirst) {
                    query.append('&');
                }
                query.append(entry.getKey());
                query.append("=");
                try {
                    query.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
                isFirst = false;
            }
        }
        return query.toString();
    }
}
