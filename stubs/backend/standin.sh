#!/bin/bash
# Stand-in for the vendor's backend (BackendStandIn.java in this folder): starts or stops it.
# The licence modules (request_key, authentication, sales_info) always refuse; the data modules
# store what is posted under DIR/data; every request is logged to DIR/requests.log.
#
#   standin.sh start DIR   makes DIR; a self-signed certificate for the six host names
#                          (DIR/server.p12), DIR/truststore.jks (password changeit) trusting it,
#                          DIR/standin.pem (the same, for curl --cacert), DIR/hosts mapping the
#                          names to the loopback address; starts the server on ports 80 and 443
#                          (needs root), writes DIR/pid and waits until both ports answer.
#   standin.sh stop DIR    stops it.
#
# The app's JVM is pointed here with -Djdk.net.hosts.file=DIR/hosts
# -Djavax.net.ssl.trustStore=DIR/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
NAMES="api.retail-app.example api.vendor.example api.posvendor.example www.posvendor.example api.shopsync.example api.pos-backend.example"

answers() { (exec 3<>"/dev/tcp/localhost/$1") 2>/dev/null; }

case "$1" in
start)
	[ -n "$2" ] || { echo "usage: $0 start DIR" >&2; exit 2; }
	mkdir -p "$2/data"
	DIR=$(cd "$2" && pwd)
	if answers 80 || answers 443; then echo "port 80 or 443 is already in use" >&2; exit 1; fi
	if [ ! -f "$DIR/server.p12" ]; then
		SAN=$(printf 'dns:%s,' $NAMES)
		keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
			-dname "CN=api.vendor.example, O=Vendor backend stand-in" -ext "SAN=${SAN%,}" \
			-keystore "$DIR/server.p12" -storetype PKCS12 -storepass changeit >/dev/null
		keytool -exportcert -rfc -alias standin -keystore "$DIR/server.p12" -storepass changeit \
			-file "$DIR/standin.pem" >/dev/null
		rm -f "$DIR/truststore.jks"
		keytool -importcert -noprompt -alias standin -file "$DIR/standin.pem" \
			-keystore "$DIR/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
	fi
	{
		echo "127.0.0.1 localhost"
		for n in $NAMES; do echo "127.0.0.1 $n"; done
	} >"$DIR/hosts"
	nohup java "$HERE/BackendStandIn.java" "$DIR" "$HERE" >>"$DIR/server.out" 2>&1 </dev/null &
	echo $! >"$DIR/pid"
	for _ in $(seq 150); do
		if answers 80 && answers 443; then echo "backend stand-in running, pid $(cat "$DIR/pid")"; exit 0; fi
		kill -0 "$(cat "$DIR/pid")" 2>/dev/null || break
		sleep 0.2
	done
	echo "backend stand-in did not start; see $DIR/server.out" >&2
	kill "$(cat "$DIR/pid")" 2>/dev/null || true
	rm -f "$DIR/pid"
	exit 1
	;;
stop)
	[ -n "$2" ] || { echo "usage: $0 stop DIR" >&2; exit 2; }
	[ -f "$2/pid" ] || { echo "not running (no $2/pid)"; exit 0; }
	PID=$(cat "$2/pid")
	kill "$PID" 2>/dev/null || true
	for _ in $(seq 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.2; done
	rm -f "$2/pid"
	echo "backend stand-in stopped"
	;;
*)
	echo "usage: $0 start DIR | $0 stop DIR" >&2
	exit 2
	;;
esac
