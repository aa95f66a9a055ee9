#!/bin/sh
# Starts the stand-in server (JDK only): sh stubs/server/run.sh [port]  (default 8090)
d=$(mktemp -d) && javac -d "$d" $(find "$(dirname "$0")/src" -name '*.java') && exec java -cp "$d" youpet.stub.StubServer "$@"
