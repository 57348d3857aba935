// The plainest email adapter: there is no mail server on these machines, so
// each mail (password reset, email verification) is appended to a log file.
const fs = require('fs');

module.exports = function mailLogAdapter(options) {
  const file = options.file;
  function log(kind, fields) {
    const entry = { at: new Date().toISOString(), kind, ...fields };
    fs.appendFileSync(file, JSON.stringify(entry) + '\n');
    return Promise.resolve();
  }
  const email = user => user.get ? user.get('email') : user.email;
  return {
    sendMail: ({ to, subject, text }) => log('mail', { to, subject, text }),
    sendPasswordResetEmail: ({ link, appName, user }) =>
      log('passwordReset', { to: email(user), appName, link }),
    sendVerificationEmail: ({ link, appName, user }) =>
      log('verifyEmail', { to: email(user), appName, link }),
  };
};
