/*
 * Sends UDP datagrams and collects received ones as trimmed strings that a caller drains through
 * getReceivedMessageList. The socket is created only inside send, bound with address reuse to the
 * port given at construction, so send must run before startListen, which otherwise returns at
 * once. run calls startListen, so the listen loop can run on its own thread. The loop repeats
 * until IsThreadDisable is set, holding the multicast lock around each receive, and then closes
 * the socket. The loop and the drain method both lock the instance around the shared list.
 */
package cn.com.zenvifen.comm.helper;

import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class UdpHelper implements Runnable {
	/**
	 * Static, so each new instance replaces the lock that every instance then uses.
	 */
	private static WifiManager.MulticastLock lock;

	private volatile List<String> receivedMessageList = new ArrayList<>();

    public volatile Boolean IsThreadDisable = false;

	private DatagramSocket datagramSocket;
	private int localPort;
	InetAddress mInetAddress;
	public UdpHelper(WifiManager manager, int localPort) {
		// 获取多播锁，否则收不到广播
		lock = manager.createMulticastLock("UDPwifi");
		this.localPort=localPort;
	}

	/**
	 * Copies and empties the list in one locked step, so each received message is returned at most
	 * once.
	 */
	public synchronized List<String> getReceivedMessageList() {
		List<String> result=new ArrayList<String>();
		result.addAll(receivedMessageList);
		receivedMessageList.clear();
		return result;
	}
	
	
	//接收
	public void startListen() {
		// Datagrams longer than 255 bytes are cut to this size.
		byte[] message = new byte[255];
		if(datagramSocket==null){
			return;
		}
		// 用来接收消息的DatagramPacket

		try {
			datagramSocket.setBroadcast(true);
			DatagramPacket packet = new DatagramPacket(message, message.length);
			try {
				// 准备接收数据
				while (!IsThreadDisable) {
					Log.d("UDP ", "准备接受");
					lock.acquire();
					// Blocks until a datagram arrives; the flag is checked only between receives,
					// so setting it ends the loop after the next packet or a socket error.
					datagramSocket.receive(packet);
					// Decoded with the platform default charset and trimmed, so leading and
					// trailing whitespace is dropped.
					String strMsg = new String(packet.getData(), 0, packet.getLength()).trim();
					synchronized (this) {
						receivedMessageList.add(strMsg);
					}
					Log.d("UDP ", packet.getAddress().getHostAddress().toString()
							+ ":" + strMsg + " " + receivedMessageList.size());
					try {
						if(lock.isHeld()) lock.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				datagramSocket.disconnect();
				datagramSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(lock.isHeld()) lock.release();
				datagramSocket.close();
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
	}
	//发送
	public void send(String ip, int port, String str) {
		Log.d("UDP Demo", "UDP发送数据:"+str);
		try {
			if(datagramSocket==null){
				// Created unbound so that setReuseAddress is applied before the bind to localPort.
				datagramSocket=new DatagramSocket(null);
				datagramSocket.setReuseAddress(true);
				datagramSocket.bind(new InetSocketAddress(localPort));
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		InetAddress dest = null;
		try {
			dest = InetAddress.getByName(ip);
		} catch (UnknownHostException e2) {
			e2.printStackTrace();
			return;
		}
		// Encoded with the platform default charset.
		byte[] message = str.getBytes();
		int msg_length = message.length;

		DatagramPacket p = new DatagramPacket(message, msg_length, dest, port);
		try {
			datagramSocket.send(p);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		startListen();
	}
}
