#!/bin/bash
# Stops parse-server (by its pid: TERM, then KILL) and PostgreSQL. Idempotent.
set -euo pipefail
source "$(dirname "${BASH_SOURCE[0]}")/env.sh"

if parse_running; then
  pid="$(cat "$PID_FILE")"
  echo "stopping parse-server (pid $pid)"
  kill -TERM "$pid" 2>/dev/null || true
  for _ in $(seq 1 10); do
    kill -0 "$pid" 2>/dev/null || break
    sleep 0.5
  done
  # parse-server sometimes ignores SIGTERM.
  if kill -0 "$pid" 2>/dev/null; then
    echo "parse-server ignored SIGTERM; kill -9 $pid"
    kill -9 "$pid" 2>/dev/null || true
  fi
fi
rm -f "$PID_FILE"

if [ -s "$PGDATA/PG_VERSION" ] && as_pg "$PG_BIN/pg_ctl" -D "$PGDATA" status > /dev/null 2>&1; then
  echo "stopping PostgreSQL"
  as_pg "$PG_BIN/pg_ctl" -D "$PGDATA" -m fast -w stop
fi
