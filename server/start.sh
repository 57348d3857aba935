#!/bin/bash
# Starts PostgreSQL 15 (own data folder, 127.0.0.1:5433, database bnb with PostGIS)
# and parse-server (127.0.0.1:1337/parse, LiveQuery on the same port). Idempotent.
set -euo pipefail
source "$(dirname "${BASH_SOURCE[0]}")/env.sh"

# --- PostgreSQL ---
mkdir -p "$PG_ROOT"
chown postgres:postgres "$PG_ROOT" 2>/dev/null || true
if [ ! -s "$PGDATA/PG_VERSION" ]; then
  echo "initdb $PGDATA"
  as_pg "$PG_BIN/initdb" -D "$PGDATA" -U postgres -A trust -E UTF8 --no-locale > "$PG_ROOT/initdb.log"
fi
if ! as_pg "$PG_BIN/pg_ctl" -D "$PGDATA" status > /dev/null 2>&1; then
  echo "starting PostgreSQL on 127.0.0.1:$PG_PORT (log $PG_LOG)"
  as_pg "$PG_BIN/pg_ctl" -D "$PGDATA" -l "$PG_LOG" -w -t 60 \
    -o "-p $PG_PORT -k $PG_ROOT -c listen_addresses=127.0.0.1" start
fi
PSQL=("$PG_BIN/psql" -h 127.0.0.1 -p "$PG_PORT" -U postgres -v ON_ERROR_STOP=1 -qtA)
if [ "$("${PSQL[@]}" -d postgres -c "SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'")" != 1 ]; then
  "${PSQL[@]}" -d postgres -c "CREATE DATABASE $DB_NAME"
fi
"${PSQL[@]}" -d "$DB_NAME" -c "SET client_min_messages = warning; CREATE EXTENSION IF NOT EXISTS postgis"

# --- node modules ---
cd "$SERVER_DIR"
if [ ! -d node_modules ]; then
  if [ -f package-lock.json ]; then npm ci --no-audit --no-fund; else npm install --no-audit --no-fund; fi
fi

# --- parse-server ---
mkdir -p "$DATA_DIR"
if parse_running && parse_healthy; then
  echo "parse-server already running (pid $(cat "$PID_FILE"))"
  exit 0
fi
if parse_healthy; then
  echo "something not started by this script already answers on $HEALTH_URL; run stop.sh or end it" >&2
  exit 1
fi
echo "starting parse-server (log $LOG_FILE)"
nohup node "$SERVER_DIR/index.js" >> "$LOG_FILE" 2>&1 < /dev/null &
echo $! > "$PID_FILE"

for _ in $(seq 1 60); do
  if parse_healthy; then
    echo "parse-server is up on http://127.0.0.1:1337/parse (pid $(cat "$PID_FILE"))"
    exit 0
  fi
  if ! kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
    echo "parse-server exited during start; last lines of $LOG_FILE:" >&2
    tail -n 40 "$LOG_FILE" >&2
    exit 1
  fi
  sleep 1
done
echo "parse-server did not answer ok on $HEALTH_URL within 60 s; last lines of $LOG_FILE:" >&2
tail -n 40 "$LOG_FILE" >&2
exit 1
