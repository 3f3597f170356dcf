/*
 * Declares sending a message under a token, either asynchronously or synchronously, each returning
 * a String.
 */
package nari.mip.core.service;

public interface IMessageService {
	// 发送异步消息
	public String sendMessage(String pToken, String pMessage);

	// 发送同步消息
	public String sendMessageSynchronously(String pToken, String pMessage);
}
