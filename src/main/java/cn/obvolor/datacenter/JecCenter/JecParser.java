/*
 * Reads a gzip-compressed HTTP response as UTF-8 text and parses it as JSON. It keeps the "code",
 * "msg" and full object for the getters, and isOk compares the stored code with 0. The fields
 * start at Java defaults, so before parse runs the code is 0 and body is null. Two static helpers
 * unpack gzip data from a URL-encoded string or a byte array without touching instance state.
 */
package cn.obvolor.datacenter.JecCenter;

import cn.obvolor.log.CustomLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class JecParser implements JecParserInterface {

    /**
     * Set from "code" on success, or to -1 when parsing fails.
     */
    protected int rc;
    protected String rd;
    protected JSONObject body;

    public int getHeaderValue() {
        return rc;
    }

    public String getHeaderText() {
        return rd;
    }

    public JSONObject getBody() {
        return body;
    }

    /**
     * True only when the stored code is exactly 0.
     */
    public boolean isOk() {
        boolean flag = false;
        if (rc == 0)
            flag = true;
        return flag;
    }

    /**
     * 解析gzip压缩的响应，读取code和msg
     */
    public void parse(HttpResponse httpResponse) {
        // Any failure leaves body unchanged (null on a fresh instance) and sets code -1 with a
        // fixed message. That includes a body that is not gzip, invalid JSON, or a missing "code"
        // or "msg", since getInt and getString throw. For example, {"code":0,"msg":"ok"} gives
        // code 0 and isOk true.
        try {
            String jsonStr = parseGzip(httpResponse.getEntity());
            CustomLog.d("JecParser", "jsonString=" + jsonStr);
            JSONObject jo = new JSONObject(jsonStr);
            this.rc = jo.getInt("code");
            this.rd = jo.getString("msg");
            this.body = jo;
        } catch (Exception e) {
            CustomLog.d("JecParser", "e:" + e.toString());
            this.rc = -1;
            this.rd = "数据异常,请重试!";
        }
    }

    /**
     * readLine drops line terminators and the loop appends "\n" after each line, so the text
     * always ends with a newline and CRLF becomes LF.
     */
    private String parseGzip(HttpEntity entity) throws Exception {
        InputStream is = entity.getContent();
        BufferedReader reader = null;
        try {
            GZIPInputStream gis = new GZIPInputStream(is);
            reader = new BufferedReader(new InputStreamReader(gis,
                    "UTF-8"));
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
                strBuffer.append("\n");
            }
            return strBuffer.toString();
        } finally {
            // Closing the reader closes the whole chain down to the entity stream. If the
            // GZIPInputStream constructor threw, reader is still null, so the raw stream is closed
            // directly.
            if (reader != null) {
                reader.close();
            } else {
                is.close();
            }
        }
    }

    public static String decompress(String data) throws Exception {
        // The input is URL-decoded, turned into bytes, and the first four bytes are skipped before
        // gunzipping. Ten decoded bytes, for example, feed bytes 4 through 9 to the decompressor.
        // Four bytes or fewer return "".
        byte[] bytes = URLDecoder.decode(data).getBytes();
        if (bytes.length > 4) {
            // 跳过前四个字节后再解压
            GZIPInputStream unzip = new GZIPInputStream(new ByteArrayInputStream(bytes, 4, bytes.length - 4));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int b = 0;
            // Copies one byte at a time until read returns -1 at the end of the stream.
            while (b != -1) {
                b = unzip.read();
                if (b != -1) {
                    baos.write(b);
                }
            }
            unzip.close();
            baos.close();

            return new String(baos.toByteArray(), "UTF-8");
        } else {
            return "";
        }
    }

    /**
     * Returns null for null or empty input and when an IOException occurs; otherwise returns the
     * unpacked bytes as UTF-8 text.
     */
    public static String uncompressToString(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[256];
            int num = -1;
            // read returns -1 at the end of the stream, and it can return 0, which writes nothing
            // and keeps looping.
            while ((num = gzip.read(buf)) >= 0) {
                baos.write(buf, 0, num);
            }
            // 解压完成
            return baos.toString("UTF-8");
        } catch (IOException e) {
            CustomLog.e("gzip compress error.", e.getMessage());
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    CustomLog.e("gzip close error.", e.getMessage());
                }
            }
        }
        return null;
    }
}
