#!/usr/bin/env bash
# Starts the program: builds the applet when needed, signs it, starts the stand-in game server
# with the example script and opens the applet in IcedTea-Web. Lines typed here go to the applet
# as server messages ("codes | string | string..."); the stand-in stops when the applet ends.
set -e
cd "$(dirname "$0")"
if [ ! -f target/lobby.jar ] || [ -n "$(find pom.xml src -newer target/lobby.jar)" ]; then
  mvn -B -q -DskipTests package
fi
[ -f target/lobby.ks ] || keytool -genkeypair -keystore target/lobby.ks -storepass lobbykey -alias lobby \
  -keyalg RSA -dname CN=lobby -validity 3650 -noprompt
jarsigner -keystore target/lobby.ks -storepass lobbykey target/lobby.jar lobby >/dev/null
exec 3<&0
java -cp target/classes stubs/LobbyServer.java 17001 stubs/lounge.txt <&3 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until ss -ltn | grep -q ':17001 '; do sleep 0.2; done
javaws -Xnofork -Xtrustall target/lobby.jnlp
