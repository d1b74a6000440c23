/*
 * Sends the request as a POST to the bare url, with the parameters from AsyGet.params in the body.
 * If no value is a File or a List, the body is the same url-encoded form that a GET puts in its
 * query. Otherwise it is multipart, one part per entry, and a list gives one part per element. The
 * answer goes through AsyGet.read.
 */
package com.fenrilio.helper.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * A request whose fields go in a form body; a File field, or a list of files, makes it a
 * multipart upload with one part a file (a list's parts are named by fileKey: field0, field1, ...).
 */
public abstract class AsyPost<T> extends AsyGet<T> {

	private static final String BOUNDARY = "----helper-boundary";

	public AsyPost(AsyCallBack<T> asyCallBack) {
		super(asyCallBack);
	}

	@Override
	String request(String url, Map<String, Object> params) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		boolean multipart = false;
		for (Object value : params.values()) {
			// Any single File or List value switches the whole body to multipart. For example,
			// {name=a, photo=File} gives two parts: a text part and a file part.
			multipart |= value instanceof File || value instanceof List;
		}
		if (!multipart) {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// Same key=value&key=value string that AsyGet builds for the query, written here as
			// UTF-8 body bytes.
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			return read(connection);
		}
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof List) {
				List<?> list = (List<?>) value;
				for (int i = 0; i < list.size(); i++) {
					// Each element becomes its own part, whether it is a File or not. For example,
					// a field pics holding two files gives parts pics0 and pics1 with the default
					// fileKey.
					writePart(out, fileKey(entry.getKey(), i), list.get(i));
				}
			} else {
				writePart(out, entry.getKey(), value);
			}
		}
		// Two dashes after the boundary close the multipart body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	/** The part name of the j-th item of the list field key. */
	protected String fileKey(String key, int j) {
		// No separator is added between key and index, so key img and j 2 give img2. Overriding
		// this renames the parts of every list field.
		return key + j;
	}

	private static void writePart(DataOutputStream out, String name, Object value) throws Exception {
		// Every part opens with the boundary line. A File part adds its filename and a binary
		// content type and is streamed in 4096-byte chunks. Any other value is written as its
		// string text.
		out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
		if (value instanceof File) {
			File file = (File) value;
			out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
		} else {
			out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value).getBytes("UTF-8"));
		}
		// This CRLF ends the part's content before the next boundary line.
		out.write("\r\n".getBytes("UTF-8"));
	}

}
