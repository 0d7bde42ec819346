/*
 * Opens a TCP socket to the "ip" and "port" extras on a background thread. Each UTF-8 line
 * received becomes a list row, and each message typed is sent as one line. The reader thread, the
 * short send threads and onDestroy all use socket and writer, which is why both are volatile. A
 * send before the connection exists shows the network error instead of waiting.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.ui.TitleBar;
import net.vallevia.lnzwt.util.U;

/**
 * Chats line by line with the host given by the extras "ip" and "port".
 */
public class OnlineChatActivity extends Activity {
	private volatile Socket socket;
	private volatile PrintWriter writer;
	private ArrayAdapter<String> adapter;
	private EditText et_message;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_chat);
		((TitleBar) findViewById(R.id.titlebar)).setTitle("在线咨询");
		et_message = (EditText) findViewById(R.id.et_message);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
		final String ip = getIntent().getStringExtra("ip");
		// Without a "port" extra the port is 0. The caller passes the port as an int extra.
		final int port = getIntent().getIntExtra("port", 0);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					socket = new Socket(ip, port);
					// Autoflush makes each println go out at once. writer is set only after the
					// output stream exists, so send sees either null or a writer it can use.
					writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					// readLine returns null when the other side closes the connection, which ends
					// the loop and the thread without any message.
					for (String line; (line = reader.readLine()) != null;) {
						final String message = line;
						// Adapter changes must run on the main thread; the line is copied to a
						// final local because the loop variable changes on the next pass.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								adapter.add(message);
							}
						});
					}
				} catch (IOException e) {
					// Closing the socket in onDestroy ends the read too: no message then.
					if (socket == null || !socket.isClosed()) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								U.showNetErr(OnlineChatActivity.this);
							}
						});
					}
				}
			}
		}).start();
	}

	public void send(View view) {
		final String message = et_message.getText().toString();
		if (TextUtils.isEmpty(message.trim())) {
			U.toast(this, "消息不能为空");
			return;
		}
		// Reading the volatile field once means the null check and the later println use the same
		// writer.
		final PrintWriter out = writer;
		if (out == null) {
			U.showNetErr(this);
			return;
		}
		// Android refuses socket writes on the main thread, so each message is written on its own
		// short thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				out.println(message);
			}
		}).start();
		// The box is cleared as soon as the write is handed to the thread, before it completes.
		et_message.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// socket is null when the connection was never made. Closing a connected socket makes
			// the blocked readLine throw, and the reader thread then shows no error.
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
