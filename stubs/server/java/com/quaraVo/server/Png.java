package com.quaraVo.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/*
 * The pictures of the stand-in server: every image URL it hands out points at the server's own
 * address (so that clients which ignore the HTTP proxy reach it too), path /img/NAME.png (120x90)
 * or /img/WxH/NAME.png, and is answered with a PNG of one solid colour taken from the name's hash.
 * No image files are shipped. Anything after the first dot of the name (.png, .jpg, .png.jpg) is
 * ignored.
 */
class Png {
	static final int WIDTH = 120;
	static final int HEIGHT = 90;

	/** The URL of picture NAME at this server; "" for no name, a full URL is kept as it is. */
	static String url(StandInServer.Request req, String name, int w, int h) {
		if (name == null || name.isEmpty() || name.startsWith("http")) {
			return name == null ? "" : name;
		}
		return req.self + "/img/" + (w == WIDTH && h == HEIGHT ? "" : w + "x" + h + "/") + name + ".png";
	}

	static StandInServer.Reply serve(StandInServer.Request req) throws IOException {
		String rest = req.path.substring(req.path.indexOf("/img/") + 5);
		int w = WIDTH;
		int h = HEIGHT;
		int slash = rest.indexOf('/');
		if (slash > 0) {
			String[] size = rest.substring(0, slash).split("x");
			w = Math.max(1, Math.min(2000, Integer.parseInt(size[0])));
			h = Math.max(1, Math.min(2000, Integer.parseInt(size[1])));
			rest = rest.substring(slash + 1);
		}
		int dot = rest.indexOf('.');
		String name = dot < 0 ? rest : rest.substring(0, dot);
		return new StandInServer.Reply(200, "image/png", solid(w, h, colourOf(name)));
	}

	/** A mid-bright colour (each channel 48..207) from the name's hash. */
	static int colourOf(String name) {
		int hash = name.hashCode() * 0x9E3779B1;
		int r = 48 + ((hash >>> 24) & 0xff) * 160 / 256;
		int g = 48 + ((hash >>> 16) & 0xff) * 160 / 256;
		int b = 48 + ((hash >>> 8) & 0xff) * 160 / 256;
		return (r << 16) | (g << 8) | b;
	}

	/** A w x h truecolour PNG filled with rgb. */
	static byte[] solid(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream pixels = new DeflaterOutputStream(raw);
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		for (int y = 0; y < h; y++) {
			pixels.write(row);
		}
		pixels.close();

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(w);
		ihdr.writeInt(h);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
