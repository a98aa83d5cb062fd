#!/usr/bin/env bash
# The start: builds what it needs, then runs the app in a JVM of its own, with the tests' settings,
# in Robolectric (the Android host here). Reads commands from standard input (see README).
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2 </dev/null
exec java -Dfile.encoding=UTF-8 -Djdk.net.hosts.file=stubs/hosts -Djava.library.path=target/native \
  -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/androidx/monitor/classes.jar:target/androidx/idling/classes.jar" \
  host.Start "$@"
