/*
 * Holds a server URL and a ready-built form body; post sends the body by HTTP POST and returns the
 * whole response as text.
 */
package com.misclics.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** A form-encoded request to the API server. */
public class ApiRequest {
    private final String url;
    private final String body;

    public ApiRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Five seconds to connect and ten to read, in milliseconds; running out throws an
        // IOException, which callers treat as no answer.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \\A delimiter makes the whole stream one token, and an empty response returns
            // "".
            return answer.useDelimiter("\\A").hasNext() ? answer.next() : "";
        }
    }
}
