#!/usr/bin/env bash
# Builds the MIDlet, starts the stand-in API server (stubs/server) on 127.0.0.1:80 and runs the MIDlet in
# MicroEmulator 2.0.4 (360x640 resizable device, the size the layout is made for, JSR-75 file system); stops the server when the emulator exits.
# Under no display it runs in Xvfb. Settings (environment):
#   DEVICE_SIZE="360 640"   the screen size
#   EMULATOR_HOME=.emulator  where MicroEmulator keeps the record stores and the phone's file system
#   UPLOAD_METHOD=           the photo upload transport the JAD selects (socket, the default, or httpconn)
#   STUB_DATA=stubs/server/data.json   the stub server's seed data
#   UPDATER_URL=http://127.0.0.1/updater   the update check's address (the JAD's Updater-URL): the stub server
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD

mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -DincludeArtifactIds=microemulator,microemu-jsr-75 -Dmdep.outputFile=target/emulator.cp >/dev/null
# The JSR-234 stand-in is part of the device: MicroEmulator loads javax.* only from its own class path.
javac -nowarn --release 8 -cp "$(cat target/emulator.cp)" -d target/jsr234 $(find stubs/jsr234 -name '*.java')

# The host names the code's URLs carry, all pointed at this machine (read from the sources).
grep -rhoE '"(http|socket)://[^/:"]+' src/main/java | sed -E 's#^"[a-z]+://##' | sort -u |
  sed 's/^/127.0.0.1 /' > target/hosts

# The JAD: the MIDlet class and the application properties the code reads.
midlet=$(cd src/main/java && find . -name Midlet.java | sed -E 's#^\./##; s#\.java$##; s#/#.#g')
{
  echo "MIDlet-Name: Midlet"
  echo "MIDlet-Version: 2.64"
  echo "MIDlet-Vendor: Midlet"
  echo "MIDlet-1: Midlet,,$midlet"
  echo "MicroEdition-Profile: MIDP-2.0"
  echo "MicroEdition-Configuration: CLDC-1.1"
  echo "Updater-URL: ${UPDATER_URL:-http://127.0.0.1/updater}"
  if [ -n "${UPLOAD_METHOD:-}" ]; then
    key=$(grep -rhoE 'getAppProperty\("[^"]*-upload-method"\)' src/main/java | grep -v fallback | head -1 | sed -E 's/.*\("([^"]+)"\).*/\1/')
    echo "$key: $UPLOAD_METHOD"
  fi
} > target/app.jad

home=${EMULATOR_HOME:-$root/.emulator}
mkdir -p "$home"

java -cp target/test-classes stubserver.StubServer 80 "${STUB_DATA:-stubs/server/data.json}" > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
sleep 1

run=(java -Djdk.net.hosts.file="$root/target/hosts" -Dfile.encoding=UTF-8 -Duser.home="$home"
  -cp "$root/target/jsr234:$(cat target/emulator.cp)" org.microemu.app.Main
  --resizableDevice ${DEVICE_SIZE:-360 640} --rms file --impl org.microemu.cldc.file.FileSystem
  --appclasspath "$root/target/classes" "$midlet" --propertiesjad "$root/target/app.jad")
if [ -z "${DISPLAY:-}" ]; then
  xvfb-run -a -s "-screen 0 800x800x24" "${run[@]}"
else
  "${run[@]}"
fi
