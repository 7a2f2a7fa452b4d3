// Connects the test (app.js) to the app. window.nativeMethods is the app's bridge; the app calls
// exit() on this page once the user confirms leaving.
app.onLevel = function (level) { window.nativeMethods.outro(level); };
app.onExit = function () { window.nativeMethods.showExitScreen(); };

function exit() {
  app.close();
}
