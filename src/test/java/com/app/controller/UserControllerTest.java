/*
 * Checks the user controller's callback calls against answers the server in stub computes from its
 * in-memory data, including rejected calls and a call made after the server stops.
 */
package com.app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.AppTestCase;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.RecommendP;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;

public class UserControllerTest extends AppTestCase {

	/**
	 * Blocks until the callback fires. Slot 0 takes the data and slot 1 a flag. waitFor polls the
	 * flag, not the data, so a null answer still ends the wait and is returned.
	 */
	private static <T> T call(Consumer<RequestDataCallback<T>> request) {
		Object[] answer = new Object[2];
		request.accept(data -> {
			answer[0] = data;
			answer[1] = true;
		});
		waitFor(() -> answer[1] != null);
		return (T) answer[0];
	}

	@Test
	public void callsReturnTheServersComputedAnswers() throws Exception {
		start(null);
		IUserController users = ControllerFactory.getUserController();
		// There are 25 users besides 1000, at 10 per page. Page 3 spans list indexes 20 to 24, so
		// it holds 5 entries and starts with uid 1021.
		RecommendP lastPage = call(cb -> users.getRecommend(3, null, cb));
		assertEquals(5, lastPage.getList().size());
		assertEquals("1021", lastPage.getList().get(0).getUid());
		// The letter only arrives whole if its space and ampersand are URL-encoded, because the
		// server splits the query on & before decoding.
		BaseProtocol letter = call(cb -> users.greet("1002", "你好 & 再见", cb));
		assertEquals(0, letter.getError());
		assertEquals(Arrays.asList("你好 & 再见"), stub.greetings.get("1002"));
		BaseProtocol unknown = call(cb -> users.greet("42", null, cb));
		assertEquals("unknown uid: 42", unknown.getError_reason());
		// A new temp file has no bytes, so the upload body is empty.
		String emptyFile = File.createTempFile("empty", ".png").getPath();
		BaseProtocol empty = call(cb -> users.uploadAvatar(emptyFile, cb));
		assertEquals("empty upload", empty.getError_reason());
		// Income is empty, so the profile is 80% filled and earns no star. The avatar stays empty
		// after the rejected upload, so only the bound mobile counts, giving 1.
		assertEquals(1, users.getCurrentUserDetail().getHonest());
		stub.stop();
		// With the server stopped, the callback gets null, and call still returns it.
		assertNull(call(users::getHonest));
	}
}
