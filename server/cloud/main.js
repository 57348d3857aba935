// Cloud Code for the app's backend. Functions that the app calls by name
// (ParseCloud.callFunctionInBackground) are defined here with Parse.Cloud.define.
