#!/bin/sh
# The start command (README): builds the app and its tests, then runs the app in its host,
# Robolectric, with the server stand-in (com.beldevio.yh.start.StartApp), reading commands from
# standard input. An optional argument gives the server's port (default: a free one).
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/test-classpath.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.beldevio.yh.start.StartApp "$@"
