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
  verifyUserEmails: false,
  enforcePrivateUsers: false,
  emailAdapter: mailLogAdapter({ file: path.join(DATA_DIR, 'mail.log') }),
  liveQuery: { classNames: ['Connections', 'Message', 'LiveStream'] },
  // startApp creates the HTTP server, mounts /parse on it and then calls
  // ParseServer.createLiveQueryServer(httpServer, ...): LiveQuery answers on ws://127.0.0.1:1337/
  startLiveQueryServer: true,
};

ParseServer.startApp(config).then(
  () => console.log(`parse-server running on ${SERVER_URL} (LiveQuery ws://${HOST}:${PORT}/)`),
  err => { console.error('parse-server failed to start:', err); process.exit(1); }
);
