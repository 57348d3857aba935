// The app's backend: parse-server 9 on PostgreSQL (start.sh starts the database),
// on 127.0.0.1:1337 mount /parse, with the LiveQuery server on the same HTTP server.
const path = require('path');
const fs = require('fs');
const { ParseServer } = require('parse-server');
const mailLogAdapter = require('./mail-log-adapter');

const HOST = '127.0.0.1';
const PORT = 1337;
const SERVER_URL = `http://${HOST}:${PORT}/parse`;
const DATA_DIR = process.env.BNB_DATA_DIR || '/tmp/bnb-data';
const DATABASE_URI = process.env.BNB_DATABASE_URI || 'postgres://postgres@127.0.0.1:5433/bnb';

// @parse/fs-files-adapter keeps files under ./files of the working folder.
fs.mkdirSync(DATA_DIR, { recursive: true });
process.chdir(DATA_DIR);

const config = {
  appId: 'bnb-app',
  masterKey: 'bnb-master-key',
  masterKeyIps: ['127.0.0.1', '::1'],
  appName: 'bnb',
  serverURL: SERVER_URL,
  publicServerURL: SERVER_URL,
  host: HOST,
  port: PORT,
  mountPath: '/parse',
  databaseURI: DATABASE_URI,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  logsFolder: path.join(DATA_DIR, 'logs'),
  filesAdapter: { module: '@parse/fs-files-adapter' },
  fileUpload: { enableForPublic: true, enableForAuthenticatedUser: true, enableForAnonymousUser: true },
  allowClientClassCreation: true,
  verifyUserEmails: true,
  enforcePrivateUsers: false,
  emailAdapter: mailLogAdapter({ file: path.join(DATA_DIR, 'mail.log') }),
  liveQuery: { classNames: ['Connections', 'Message', 'LiveStream', 'LiveMessage'] },
  // startApp creates the HTTP server, mounts /parse on it and then calls
  // ParseServer.createLiveQueryServer(httpServer, ...): LiveQuery answers on ws://127.0.0.1:1337/
  startLiveQueryServer: true,
};

// On PostgreSQL a $ne/$nin on a column that does not exist yet, or on an unset array, matches no
// row, so the user columns that the nearby, encounters and live lists exclude by (and that only
// some users ever get) are made at start when missing; a new user's blockedUsers starts empty.
async function addUserColumns() {
  const url = `${SERVER_URL}/schemas/_User`;
  const headers = { 'X-Parse-Application-Id': config.appId, 'X-Parse-Master-Key': config.masterKey,
    'Content-Type': 'application/json' };
  const schema = await (await fetch(url, { headers })).json();
  const fields = {};
  const wanted = { activationStatus: { type: 'Boolean' }, privacyAlmostInvisible: { type: 'Boolean' },
    blockedUsers: { type: 'Array', defaultValue: [] } };
  for (const name of Object.keys(wanted)) {
    if (!schema.fields || !schema.fields[name]) fields[name] = wanted[name];
  }
  if (Object.keys(fields).length > 0) {
    const answer = await fetch(url, { method: schema.fields ? 'PUT' : 'POST', headers,
      body: JSON.stringify({ className: '_User', fields }) });
    if (!answer.ok) console.error('could not add the _User columns:', await answer.text());
  }
}

ParseServer.startApp(config).then(
  async () => {
    await addUserColumns();
    console.log(`parse-server running on ${SERVER_URL} (LiveQuery ws://${HOST}:${PORT}/)`);
  },
  err => { console.error('parse-server failed to start:', err); process.exit(1); }
);
