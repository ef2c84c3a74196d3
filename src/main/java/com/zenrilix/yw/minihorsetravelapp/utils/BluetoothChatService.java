/*
 * Runs one classic Bluetooth serial link at a time, either by listening for a peer with start or
 * by dialling one with connect. Each path first closes any earlier sockets, then works on its own
 * thread. On success it calls connected, which keeps the output stream for write and starts a
 * reader thread. The volatile state field is shared by all threads: write sends only while it is
 * STATE_CONNECTED, and the reader loops only while it is.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic Bluetooth serial (SPP) link: listens for or opens one connection and exchanges bytes.
 * Reports to the handler by what: 0 connect failed, 1 connected, 2 bytes read (obj the buffer,
 * arg1 the count), 3 read failed.
 */
public class BluetoothChatService {

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * The standard serial port profile UUID, used both to listen and to connect, so both ends must
     * offer it.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String NAME = "BluetoothChat";

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler;
    /**
     * Volatile because the listen, connect and reader threads change it while the caller's thread
     * reads it.
     */
    private volatile int state = STATE_NONE;
    private BluetoothServerSocket serverSocket;
    private BluetoothSocket socket;
    private OutputStream out;

    public BluetoothChatService(Context context) {
        this(context, null);
    }

    public BluetoothChatService(Context context, Handler handler) {
        this.handler = handler;
    }

    public int getState() {
        return state;
    }

    /**
     * Waits for one incoming connection.
     */
    public synchronized void start() {
        close();
        state = STATE_LISTEN;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    serverSocket = adapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID);
                    // accept blocks until one peer connects; the server socket is then closed, so
                    // no second peer is taken. A failure only logs and sends no handler message.
                    BluetoothSocket accepted = serverSocket.accept();
                    serverSocket.close();
                    connected(accepted);
                } catch (IOException e) {
                    state = STATE_NONE;
                    Utils.LogException(e);
                }
            }
        }).start();
    }

    public synchronized void connect(final BluetoothDevice device, final boolean secure) {
        close();
        state = STATE_CONNECTING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    // Discovery is cancelled first, as a running scan slows down connecting.
                    adapter.cancelDiscovery();
                    s = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                            : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    connected(s);
                } catch (IOException e) {
                    state = STATE_NONE;
                    if (s != null) {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // A failed connect reports what 0 after closing the half-made socket.
                    send(0, 0, null);
                }
            }
        }).start();
    }

    public void write(byte[] bytes) {
        try {
            // Outside STATE_CONNECTED the bytes are dropped without notice; write errors are only
            // logged.
            if (state == STATE_CONNECTED) {
                out.write(bytes);
            }
        } catch (IOException e) {
            Utils.LogException(e);
        }
    }

    private void connected(BluetoothSocket s) throws IOException {
        socket = s;
        out = s.getOutputStream();
        final InputStream in = s.getInputStream();
        // State is set before the reader starts, or its loop would end at once.
        state = STATE_CONNECTED;
        send(1, 0, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (state == STATE_CONNECTED) {
                    try {
                        int count = in.read(buffer);
                        // The buffer is cloned for each message because the next read overwrites
                        // it; arg1 tells how many bytes of the copy are valid.
                        send(2, count, buffer.clone());
                    } catch (IOException e) {
                        // Setting STATE_NONE ends the loop after what 3 is sent.
                        state = STATE_NONE;
                        send(3, 0, null);
                    }
                }
            }
        }).start();
    }

    /**
     * Closes the listening and connected sockets; the read thread ends with them.
     */
    public synchronized void stop() {
        close();
    }

    private void send(int what, int arg1, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }

    /**
     * Closing the socket makes a blocked read fail, so stopping a live link can still bring a what
     * 3 message.
     */
    private void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Utils.LogException(e);
        }
        state = STATE_NONE;
    }
}
