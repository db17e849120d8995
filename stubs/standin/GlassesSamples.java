/* Stand-in data for the camera glasses: makes their sample media in data/glasses (the glasses' DCIM folder):
   two JPEG photos, a Motion-JPEG AVI video of those frames, a silent MP3 and the device's list file vf_list.txt.
   Run from stubs/standin: java GlassesSamples.java */
package standin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

public final class GlassesSamples {

    static final Path OUT = Paths.get("data/glasses");
    static final int W = 160, H = 120;

    static byte[] jpeg(String name, Color from, Color to) throws Exception {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, from, W, H, to));
        g.fillRect(0, 0, W, H);
        g.dispose();
        ImageIO.write(image, "jpg", OUT.resolve(name).toFile());
        return Files.readAllBytes(OUT.resolve(name));
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] chunk(String fourcc, byte[] data) {
        ByteBuffer b = le(8 + data.length + data.length % 2);
        return b.put(fourcc.getBytes()).putInt(data.length).put(data).array();
    }

    static byte[] list(String kind, byte[]... parts) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(kind.getBytes());
        for (byte[] p : parts) all.write(p);
        return chunk("LIST", all.toByteArray());
    }

    /** A Motion-JPEG AVI of the frames at fps frames a second. */
    static void avi(String name, byte[][] frames, int fps) throws Exception {
        ByteBuffer avih = le(56).putInt(1000000 / fps).putInt(0).putInt(0).putInt(0x10).putInt(frames.length)
                .putInt(0).putInt(1).putInt(0).putInt(W).putInt(H);
        ByteBuffer strh = le(56).put("vidsMJPG".getBytes()).putInt(0).putShort((short) 0).putShort((short) 0).putInt(0)
                .putInt(1).putInt(fps).putInt(0).putInt(frames.length).putInt(0).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) W).putShort((short) H);
        ByteBuffer strf = le(40).putInt(40).putInt(W).putInt(H).putShort((short) 1).putShort((short) 24)
                .put("MJPG".getBytes()).putInt(W * H * 3);
        ByteArrayOutputStream movi = new ByteArrayOutputStream();
        ByteBuffer index = le(16 * frames.length);
        int offset = 4;
        for (byte[] f : frames) {
            byte[] c = chunk("00dc", f);
            index.put("00dc".getBytes()).putInt(0x10).putInt(offset).putInt(f.length);
            movi.write(c);
            offset += c.length;
        }
        byte[] hdrl = list("hdrl", chunk("avih", avih.array()), list("strl", chunk("strh", strh.array()), chunk("strf", strf.array())));
        byte[] body = list("AVI ", hdrl, list("movi", movi.toByteArray()), chunk("idx1", index.array()));
        body[0] = 'R'; body[1] = 'I'; body[2] = 'F'; body[3] = 'F';
        Files.write(OUT.resolve(name), body);
    }

    /** MPEG-1 layer III, 32 kbit/s, 44.1 kHz, mono: 104-byte frames whose zero side info decodes to silence. */
    static void mp3(String name, int seconds) throws Exception {
        int count = seconds * 44100 / 1152;
        ByteBuffer b = ByteBuffer.allocate(104 * count);
        for (int i = 0; i < count; i++) b.put(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC0}).put(new byte[100]);
        Files.write(OUT.resolve(name), b.array());
    }

    public static void main(String[] args) throws Exception {
        Files.createDirectories(OUT);
        byte[] a = jpeg("IMG_0001.JPG", Color.ORANGE, new Color(0x80, 0, 0x80));
        byte[] b = jpeg("IMG_0002.JPG", new Color(0x87, 0xCE, 0xEB), new Color(0, 0x64, 0));
        avi("VID_0001.AVI", new byte[][]{a, b, a, b, a, b}, 3);
        mp3("AUD_0001.MP3", 2);
        String[][] files = {{"IMG_0001.JPG", "20240501093000", "0"}, {"IMG_0002.JPG", "20240501093100", "0"},
                {"VID_0001.AVI", "20240501093200", "2"}, {"AUD_0001.MP3", "20240501093300", "2"}};
        StringBuilder json = new StringBuilder("[");
        for (String[] f : files) {
            json.append(json.length() > 1 ? ",\n" : "\n").append(String.format(
                    "{\"path\":\"storage/sd0/C/DCIM/1/%s\",\"createTime\":\"%s\",\"duration\":%s,\"size\":%d}",
                    f[0], f[1], f[2], new File(OUT.toFile(), f[0]).length()));
        }
        Files.write(OUT.resolve("vf_list.txt"), json.append("\n]\n").toString().getBytes());
    }
}
