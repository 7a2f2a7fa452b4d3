// Connects the reader (app.js) to the app. window.nativeMethods is the app's bridge; the app calls
// loadDocument, nativeForwardButtonPressed, nativeBackButtonPressed and unlock on this page.
var bridge = window.nativeMethods;

reader.messages = {move: bridge.makeYourMoveMsg(), correct: bridge.correctMsg(),
                   nope: bridge.nopeMsg(), show: bridge.letMeShowYouMsg()};
reader.onPage = function (page, pageCount) { bridge.setPageNumber(page, pageCount); };
document.documentElement.lang = bridge.getLanguageId() || 'en';
document.body.className = 'category' + bridge.getCategoryId();

function loadDocument(documentJson) {
  if (!documentJson || !documentJson.contents || !documentJson.contents.length) {
    bridge.loadingError();
    return;
  }
  startReader(documentJson, bridge.getStartPage(), bridge.getPreviewPages());
}

function nativeForwardButtonPressed() {
  if (reader.page >= reader.pages.length) bridge.outro(reader.pages.length);
  else if (reader.preview && reader.page >= reader.preview) bridge.exploreMembership();
  else showPage(reader.page + 1);
}

function nativeBackButtonPressed() {
  if (reader.page > 1) showPage(reader.page - 1);
}

function unlock() {
  reader.preview = 0;
}

bridge.giveMeTheDocumentJsonPlease();
