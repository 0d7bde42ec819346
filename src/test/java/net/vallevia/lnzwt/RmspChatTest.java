package net.vallevia.lnzwt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import net.vallevia.lnzwt.activity.OnlineChatActivity;
import net.vallevia.lnzwt.activity.RMSPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RmspChatTest extends AppTest {

	@Test
	public void hotApprovalsAreListed() {
		RMSPActivity screen = open(RMSPActivity.class, new Intent(RuntimeEnvironment.getApplication(), RMSPActivity.class)
				.putExtra("result", "[\"企业设立登记\",\"建设工程规划许可\"]"));
		ListView list = (ListView) screen.findViewById(R.id.lv);
		assertEquals(2, list.getCount());
		assertEquals("企业设立登记", list.getItemAtPosition(0));
		assertEquals("建设工程规划许可", list.getItemAtPosition(1));
	}

	@Test
	public void chatSendsTypedLinesAndShowsTheHostsLines() throws Exception {
		try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			ActivityController<OnlineChatActivity> controller = Robolectric.buildActivity(OnlineChatActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), OnlineChatActivity.class).putExtra("ip", "127.0.0.1")
							.putExtra("port", host.getLocalPort())).setup();
			OnlineChatActivity chat = controller.get();
			try (Socket client = host.accept()) {
				client.setSoTimeout(5000);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
				OutputStream out = client.getOutputStream();
				out.write("您好，请问有什么可以帮您？\n".getBytes(UTF_8));
				ListView conversation = (ListView) chat.findViewById(R.id.lv_chat);
				waitFor(() -> conversation.getCount() == 1);
				assertEquals("您好，请问有什么可以帮您？", conversation.getItemAtPosition(0));

				EditText message = (EditText) chat.findViewById(R.id.et_message);
				message.setText("  ");
				tap(chat, R.id.btn_send);
				assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
				message.setText("怎么办理营业执照");
				tap(chat, R.id.btn_send);
				assertEquals("", message.getText().toString());
				assertEquals("怎么办理营业执照", in.readLine());

				controller.pause().stop().destroy();
				assertNull(in.readLine());
			}
		}
	}
}
