/*
 * Waits TIMEOUT_MS (8 seconds) on its own thread, then reports CODE_CLOSE for the connection to
 * the client, whatever state the connection has reached by then.
 */
package games;

/*******************
*  Connect Timeout  *
*******************/

class ConnectTimeout extends Thread
	{
	static final int TIMEOUT_MS = 8000;
	Connection connection;
	ClientApplet client;



public ConnectTimeout(ClientApplet c, Connection cn)
	{
	client     = c;
	connection = cn;
	}


public void run()
	{
	try {Thread.sleep(TIMEOUT_MS);}
	 catch (Exception x) {}
	client.onEvent(connection, Connection.CODE_CLOSE);
	}


}
