/*
 * A plain stand-in for the game server, which this project does not rebuild. It listens on
 * 127.0.0.1, frames messages as the applet does (games.Connection.write and readMessage) and
 * prints each message a client sends as one line "codes | string | string...". Once a client's
 * init message has come it sends the script's lines, then every line typed on standard input, in
 * the same form. A chat line (410) comes back as a 610 line "<cookie>: <text>"; "/quit" is answered
 * by a close that carries its reason, "session ended".
 *
 * Run: java -cp target/classes stubs/LobbyServer.java [port] [script]
 */

import games.Connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class LobbyServer
{
  static List<DataOutputStream> clients = new Vector<>();

  public static void main(String[] args) throws IOException
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 17001;
    List<String> script = args.length > 1 ? Files.readAllLines(Paths.get(args[1])) : new ArrayList<>();
    ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

    Thread typed = new Thread(() -> {
      try
      {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;)
          for (DataOutputStream out : clients.toArray(new DataOutputStream[0]))
            send(out, line);
      }
      catch (IOException e) {}
    });
    typed.setDaemon(true);
    typed.start();

    while (true)
    {
      Socket socket = server.accept();
      new Thread(() -> serve(socket, script)).start();
    }
  }

  static void serve(Socket socket, List<String> script)
  {
    try (Socket s = socket)
    {
      DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
      Object[] init = Connection.readMessage(in);
      if (init == null)
        return;
      System.out.println(text(init));
      String[] initArgs = (String[]) init[1];
      String cookie = initArgs.length > 2 ? initArgs[2] : "";

      for (String line : script)
        if (!line.trim().isEmpty() && !line.startsWith("#"))
          send(out, line);
      clients.add(out);

      for (Object[] m; (m = Connection.readMessage(in)) != null;)
      {
        System.out.println(text(m));
        int[] codes = (int[]) m[0];
        String[] strings = (String[]) m[1];
        if (codes.length == 0 || codes[0] != 410 || strings.length == 0)
          continue;
        if (strings[0].equals("/quit"))
        {
          Connection.write(out, 1, new int[] {-1}, 1, new String[] {"session ended"});
          break;
        }
        Connection.write(out, 1, new int[] {610}, 1, new String[] {cookie + ": " + strings[0]});
      }
      clients.remove(out);
    }
    catch (IOException e) {}
  }

  /** "610 | text": codes split at spaces, strings after each " | ". */
  static void send(DataOutputStream out, String line)
  {
    String[] parts = line.split(" \\| ", -1);
    String head = parts[0].trim();
    String[] numbers = head.isEmpty() ? new String[0] : head.split("\\s+");
    int[] codes = new int[numbers.length];
    for (int i = 0; i < codes.length; i++)
      codes[i] = Integer.parseInt(numbers[i]);
    String[] strings = Arrays.copyOfRange(parts, 1, parts.length);
    Connection.write(out, codes.length, codes, strings.length, strings);
  }

  static String text(Object[] message)
  {
    StringBuilder line = new StringBuilder();
    for (int code : (int[]) message[0])
      line.append(line.length() > 0 ? " " : "").append(code);
    for (String s : (String[]) message[1])
      line.append(" | ").append(s);
    return line.toString();
  }
}
