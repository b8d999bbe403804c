/*
 * Runs one socket session on a thread that the constructor starts: run connects, reports CODE_OPEN
 * to the client, sends the init message, then reads frames with readMessage and passes each to
 * handle until connected goes false or a read fails. Each frame is an int size, a short code
 * count, a short argument count, the codes as shorts, then each argument as writeUTF text followed
 * by one zero byte. write and readMessage must agree on this layout, and both use utfLength for
 * the byte counts behind size.
 */
package games;

import java.util.zip.InflaterInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/*****************
*  Connection  *
*****************/

public class Connection implements Runnable
	{
	/**
	 * handle dispatches on codes[0]; any other first code goes to client.onMessage.
	 */
	static final int CODE_CLOSE    = -1;
	static final int CODE_OPEN     =  1;
	static final int CODE_REPLY    =  2;
	static final int CODE_COMPRESS =  3;

	// Communication
	String             host;
	int                port;
	long               lastActivity;
	int[]              initCodes;
	String[]           initArgs;
	public String      message;
	boolean            connected;
	Socket             socket;
	DataInputStream    input;
	DataOutputStream   output;
	BufferedInputStream bufferedInput;
	// ClientApplet
	ClientApplet       client;


// Handling


void handle(int codes[], String args[])
	{
	lastActivity = System.currentTimeMillis();

	if (codes.length == 0) return;

	switch (codes[0])
		{
		case CODE_OPEN:
			// Without login support this sends an empty frame, whose size is 8.
			send(client.supportsLogin()? new int[] {CODE_REPLY} : null, null);
			break;
		case CODE_CLOSE:
			if (args.length > 0)
				message = args[0];
			connected = false;
			break;
		case CODE_COMPRESS:
			if (codes.length >= 2)
				input = new DataInputStream(new InflaterInputStream(bufferedInput));
			break;
		default:
			if (client != null) client.onMessage(codes, args);
		}
	}



// Construction


public Connection(ClientApplet c, String h, int p, int ics[], String ias[])
	{
	client     = c;
	host       = h;
	port       = p;
	initCodes  = ics;
	initArgs   = ias;


	new Thread(this).start();
	}


// Utilities


static int utfLength(String s)
	{
	// Counts the modified UTF-8 bytes that writeUTF produces: NUL takes 2, ASCII 1, up to U+07FF
	// 2, and the rest 3, so "aé" is 3.
	int l=0;

	for (int i=s.length()-1; i>=0; i--)
		{
		char c = s.charAt(i);
		if (c == '\000')
			l += 2;
		else if (c <= '\177')
			l += 1;
		else if (c <= '\u07FF')
			l += 2;
		else
			l += 3;
		}

	return l;
	}


public static Object[] readMessage(DataInputStream i)
	{
	int      size, l=0;
	short    nc, na;
	int      cs[];
	String   as[];

	try {
		size = i.readInt();
		nc   = i.readShort();
		na   = i.readShort();

		// The 8-byte header plus 2 per code; each argument then adds its text, the 2-byte writeUTF
		// length and the zero byte, so one code and "ab" make 8+2+2+2+1 = 15.
		l = 8 + nc*2;

		cs = new int[nc];
		for (int j=0; j<nc; j++) cs[j] = i.readShort();

		as = new String[na];
		for (int j=0; j<na; j++)
			{
			as[j] = i.readUTF();
			i.readByte();
			l += utfLength(as[j]) + 1 + 2;
			}

		// Any bytes that size counts beyond the parsed fields are read and dropped.
		for (int j=0; j<size-l; j++)
			i.readByte();
		}
	 catch(Exception x) {return null;}

	return new Object[] {cs, as};
	}


// Main


public void run()
	{
	client.onStatus(this, client.getStringParam("msg_connecting","connecting..."), false);

	try {Thread.sleep(100);}
	 catch (Exception x) {}

	new ConnectTimeout(client, this).start();

	socket = null;

	try 
		{
		socket = new Socket(host, port);

		output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		input  = new DataInputStream( bufferedInput = new BufferedInputStream(socket.getInputStream()));
		}
	 catch(Exception x) {socket = null;}

	if (socket == null)
		{
		client.onEvent(this, CODE_CLOSE);
		return;
		}

	if (!client.onEvent(this, CODE_OPEN))
		{
		close();
		return;
		}

	// Must be set before send, because sendRaw drops everything while connected is false.
	connected  = true;
	message    = null;

	send(initCodes, initArgs);

	while (connected)
		{
		Object o[] = readMessage(input);

		if (o != null)
			{
			handle((int[]) o[0], (String[]) o[1]);
			}
		 else
			break;
		}

	close();
	client.onEvent(this, 0);
	}

// Communication


public void checkTimeout(long now)
	{
	// Sends an empty message after 90 seconds without activity
	if ((now - lastActivity) / 1000 > 90)
		send(null, null);
	}


public void close()
	{
	// Closing the socket makes a blocked read in run fail, so readMessage returns null and the
	// loop ends.
	try {socket.close();}
	 catch (Exception x) {connected = false;}
	}


void flushOutput()
	{
	if (!connected) return;

	try {output.flush();}
	 catch (Exception x) {connected = false;}
	}


public int getPort()
	{
	return port;
	}


public void sendRaw(int nc, int cs[], int na, String as[])
	{
	if (!connected) return;

	// write returns 0 only on failure, since a written frame is at least 8 bytes.
	if (write(output, nc, cs, na, as) == 0) connected = false;

	lastActivity = System.currentTimeMillis();
	}


public void send(int cs[], String as[])
	{
	sendRaw(cs == null? 0 : cs.length, cs, as == null? 0 : as.length, as);
	}


/**
 * Being static synchronized, calls lock the class, so frames written through here by different
 * threads do not interleave.
 */
public static synchronized int write(DataOutputStream output, int nc, int codes[], int na, String args[])
	{
	int size, i, l=0;

	try {
		size = 8 + nc*2;

		for (i=0; i<na; i++) size += utfLength(args[i]) + 1 + 2;

		output.writeInt(size);
		output.writeShort(nc);
		output.writeShort(na);

		for (i=0; i<nc; i++) output.writeShort(codes[i]);

		for (i=0; i<na; i++)
			{
			output.writeUTF(args[i]);
			output.writeByte(0);
			}

		output.flush();
		l = size;
		}
	 catch (Exception x) {return 0;}
	return l;
	}



}
