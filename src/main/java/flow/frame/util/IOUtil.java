/*
 * Stream helpers that copy, decode and encode data, and close the streams they are handed even
 * when reading or writing fails. close is the shared teardown: it flushes Flushable resources
 * first, and it logs rather than rethrows any IOException from flush or close.
 */
package flow.frame.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * IO工具类
 *
 */

public class IOUtil {

    /**
     * 关闭资源<br/>
     *
     * @param res
     */
    public static void close(Closeable res) {
        if (res == null)
            return;

        // Flushing before close lets buffered writers push pending data; a failed flush is logged
        // and close is still attempted.
        if (res instanceof Flushable) {
            try {
                ((Flushable) res).flush();
            } catch (IOException e) {
                FlowLog.e(e);
            }
        }

        try {
            res.close();
        } catch (IOException e) {
            FlowLog.e(e);
        }
    }

    /**
     * inputstream转换成String<br/>
     *
     * @param in 输入
     * @param charset 编码
     * @return 输出
     */
    public static String read(InputStream in, Charset charset) throws IOException {

        // The whole stream is buffered in memory before decoding, so multibyte characters split
        // across 1024-byte reads still decode correctly.
        byte[] bytes = read(in).toByteArray();
        return new String(bytes, charset);

    }

    /**
     * 读取inputstream<br/>
     *
     * @param in 输入
     * @return 输出
     * @throws IOException
     */
    public static ByteArrayOutputStream read(InputStream in) throws IOException {
        ByteArrayOutputStream outputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Each read fills at most 1024 bytes, and only the offset bytes actually returned are
            // written.
            while ((offset = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, offset);
            }
            outputStream.flush();
        } finally {
            // Closing a ByteArrayOutputStream leaves its contents readable, so the returned stream
            // still holds the data; the caller's input stream is closed here as well.
            IOUtil.close(outputStream);
            IOUtil.close(in);
        }

        return outputStream;
    }

    /**
     * String 转换成 OutputStream<br/>
     *
     * <strong>以默认编码格式写出<strong/>
     *
     * @param out 输出流
     * @param string 字符串
     * @throws IOException
     */
    public static void write(OutputStream out, String string) throws IOException {
        write(out, string, Charset.defaultCharset());
    }

    /**
     * String 转换成 OutputStream<br/>
     *
     * @param out 输出流
     * @param string 字符串
     * @param charset 字符的编码
     * @throws IOException
     */
    public static void write(OutputStream out, String string, Charset charset) throws IOException {
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(out, charset);
            writer.write(string);
            writer.flush();
        } finally {
            IOUtil.close(writer);
            // Both the writer and the caller's stream are closed, so out cannot be written to
            // again after this call.
            IOUtil.close(out);
        }
    }

    /**
     * 将输入流写入输出流, 完成后关闭两个流<br/>
     *
     * @param outputStream
     * @param in
     */
    public static void write(OutputStream outputStream, InputStream in) throws IOException {
        int offset = -1;
        byte[] buffer = new byte[1024];

        try {
            while ((offset = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, offset);
            }
        } finally {
            // Both streams are closed on success or failure, so callers must not reuse either one.
            IOUtil.close(in);
            IOUtil.close(outputStream);
        }

    }
}
