#!/usr/bin/env bash
# Starts the program: the backend stand-in (stubs/server) on 127.0.0.1:18080, then Robolectric as the
# Android host (com.melnetec.superclean.ProgramRun): it creates the manifest's Application, starts the
# MAIN/LAUNCHER activity, runs the main looper in real time until the splash has handed over, prints
# each activity with the texts on its screen and saves a PNG of each screen under app/target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p app/target/backend
java stubs/server/backend/BackendServer.java 18080 app/target/backend &
backend=$!
trap 'kill $backend 2>/dev/null || true' EXIT
for _ in $(seq 1 50); do
  (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null && break
  sleep 0.2
done
mvn -B -q test -Dtest=ProgramRun -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
