// Stand-in server's console: loads every plugin jar in <folder>/plugins, then runs the lines typed on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

public final class Main {

    private Main() {
    }

    /**
     * Lines: "join NAME [PERMISSION...]", "quit NAME", "chat NAME TEXT", "tab NAME|console LINE",
     * "stop", or a console command such as "vanish Steve".
     */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        StandinServer server = new StandinServer(folder);
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            // Not trimmed: a line to complete may end in a space.
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "":
                    break;
                case "join":
                    server.join(words[1], words.length > 2 ? words[2].split(" +") : new String[0]);
                    break;
                case "quit":
                    server.quit(server.getPlayer(words[1]));
                    break;
                case "chat":
                    server.chat(server.getPlayer(words[1]), words[2]);
                    break;
                case "tab":
                    System.out.println(server.tabComplete(words[1].equals("console") ? server.console : server.getPlayer(words[1]), words[2]));
                    break;
                default:
                    server.dispatch(server.console, line);
            }
        }
        server.disable();
        // bStats keeps a thread that is not a daemon.
        System.exit(0);
    }
}
