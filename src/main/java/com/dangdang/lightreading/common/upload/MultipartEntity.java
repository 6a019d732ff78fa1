/*
 * Collects text and file fields as name/value pairs and renders them into one byte array that
 * every HttpEntity method reads. Length, content stream and writeTo all go through toBytes, so the
 * body is built on first use and reused until another addPart clears it. Files are read fully into
 * memory when the body is built, not when they are added.
 */
package com.dangdang.lightreading.common.upload;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * multipart/form-data请求体: 文本字段和文件字段, 按加入的顺序写出
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final String CRLF = "\r\n";

    /**
     * A new random boundary for each entity; the Content-Type header and every delimiter in
     * toBytes must use this same value.
     */
    private final String boundary = "----LightReading" + UUID.randomUUID().toString().replace("-", "");

    /**
     * Each entry is {name, value}, where value is a String or a File; toBytes picks the format
     * with instanceof.
     */
    private final List<Object[]> parts = new ArrayList<Object[]>();

    /** 请求体, 首次用到时按parts生成(HttpClient多次取长度后才写出); addPart时作废 */
    private byte[] body;

    public MultipartEntity() {
        setContentType(new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary));
    }

    /** 文本字段 */
    public void addPart(String name, String value) {
        parts.add(new Object[] {name, value});
        body = null;
    }

    /** 文件字段 */
    public void addPart(String name, File file) {
        parts.add(new Object[] {name, file});
        body = null;
    }

    private byte[] toBytes() throws IOException {
        if (body != null) {
            return body;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : parts) {
            // A text part named title comes out as --boundary CRLF, then Content-Disposition:
            // form-data; name="title" CRLF, then the text/plain header, a blank line, the value
            // and a final CRLF.
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(CRLF);
            head.append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
            if (part[1] instanceof File) {
                File file = (File) part[1];
                head.append("; filename=\"").append(file.getName()).append('"').append(CRLF);
                head.append("Content-Type: application/octet-stream").append(CRLF);
                head.append("Content-Transfer-Encoding: binary").append(CRLF).append(CRLF);
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append(CRLF);
                head.append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF);
                // A null value is sent as an empty field.
                head.append(part[1] == null ? "" : part[1]);
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write(CRLF.getBytes("UTF-8"));
        }
        // The closing delimiter is the boundary with -- on both sides; with no parts, the body is
        // only this line.
        out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
        body = out.toByteArray();
        return body;
    }

    @Override
    public boolean isRepeatable() {
        // True because the bytes are cached: each getContent call returns a new stream over the
        // same array.
        return true;
    }

    @Override
    public long getContentLength() {
        try {
            return toBytes().length;
        } catch (IOException e) {
            // -1 tells HttpClient that the length is unknown when a file cannot be read.
            return -1;
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(toBytes());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(toBytes());
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
