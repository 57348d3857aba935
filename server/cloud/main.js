// Cloud Code for the app's backend. Functions that the app calls by name
// (ParseCloud.callFunctionInBackground) are defined here with Parse.Cloud.define.

// A push from the signed-in user to another user (b.a0.t.c in the app): params userId (the
// recipient) and data (what the app's push receiver reads). The app registers no installations
// and this machine has no push network, so the server checks the sender and the recipient and
// answers the push to deliver; carrying it to the phone is the app side's stand-in
// (stubs/com/parse/PushDelivery.java).
Parse.Cloud.define('sendPush', async request => {
  if (!request.user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Only a signed-in user sends a push.');
  }
  const { userId, data } = request.params;
  const recipient = await new Parse.Query(Parse.User).get(userId, { useMasterKey: true });
  return { userId: recipient.id, data };
});

// A gift sent to a live stream (LiveStreamingActivity): param giftId. The gift's cost (its
// "Credits") is taken from the signed-in sender's "credit"; answers the credits left, as text.
Parse.Cloud.define('sendGift', async request => {
  if (!request.user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Only a signed-in user sends a gift.');
  }
  const gift = await new Parse.Query('Gift').get(request.params.giftId, { useMasterKey: true });
  const sender = await new Parse.Query(Parse.User).get(request.user.id, { useMasterKey: true });
  const cost = gift.get('Credits') || 0;
  if ((sender.get('credit') || 0) < cost) {
    throw new Parse.Error(Parse.Error.SCRIPT_FAILED, 'Not enough credits.');
  }
  sender.increment('credit', -cost);
  await sender.save(null, { useMasterKey: true });
  return String(sender.get('credit'));
});
