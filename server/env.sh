# Paths and ports shared by start.sh and stop.sh (sourced, not run).
SERVER_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PG_BIN=/usr/lib/postgresql/15/bin
PG_ROOT=/tmp/bnb-pg                    # owned by the postgres user
PGDATA="$PG_ROOT/data"
PG_LOG="$PG_ROOT/postgres.log"
PG_PORT=5433
DB_NAME=bnb
DATA_DIR=/tmp/bnb-data                 # parse-server's files/, logs/, mail.log
PID_FILE="$DATA_DIR/parse-server.pid"
LOG_FILE="$DATA_DIR/parse-server.log"
HEALTH_URL=http://127.0.0.1:1337/parse/health

# initdb and pg_ctl refuse to run as root: run them as the postgres user.
as_pg() {
  if [ "$(id -u)" = 0 ]; then
    (cd "$PG_ROOT" && runuser -u postgres -- "$@")
  else
    (cd "$PG_ROOT" && "$@")
  fi
}

# True when parse-server answers {"status":"ok"} on its health URL.
parse_healthy() {
  node -e "fetch('$HEALTH_URL').then(r => r.json()).then(j => process.exit(j.status === 'ok' ? 0 : 1), () => process.exit(1))"
}

# True when the pid file names a live parse-server (node .../index.js).
parse_running() {
  [ -f "$PID_FILE" ] || return 1
  local pid
  pid="$(cat "$PID_FILE")"
  [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q "index.js"
}
