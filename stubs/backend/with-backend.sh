#!/usr/bin/env bash
# Runs the command it is given while the backend stand-in (stubs/backend/Backend.java) listens on
# 127.0.0.1:443, then ends the stand-in. It makes the key store once (.backend/backend.p12, also the
# app's trust store), the hosts file that points the backend's names at this machine, and a fresh
# copy of stubs/backend/app_versions.txt that the run may change.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
dir=$(cd "$here/../.." && pwd)/.backend
mkdir -p "$dir"
if [ ! -f "$dir/backend.p12" ]; then
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=backend.example -ext SAN=dns:backend.example,dns:api.example \
        -storetype PKCS12 -keystore "$dir/backend.p12" -storepass backend -keypass backend
fi
echo "127.0.0.1 localhost $(hostname) backend.example api.example" > "$dir/hosts"
cp "$here/app_versions.txt" "$dir/app_versions.txt"
java "$here/Backend.java" "$dir" &
pid=$!
trap 'kill $pid 2>/dev/null || true' EXIT
for _ in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
    kill -0 $pid 2>/dev/null || { echo "backend stand-in did not start" >&2; exit 1; }
    sleep 0.2
done
"$@"
