// Placement test. The app's page starts it with
//   var app = Elm.Main.embed(document.body, {initialQuestionId: 0, questions: "<JSON text>"})
// where questions is [{id, text, fen?, answers: [{text, followup: {nextQuestion: id} or {level: n}}]}].
// Elm.Main.embed is only that entry point's name: this is plain JavaScript. ports.js sets the
// returned object's onLevel and onExit to the app's bridge.
var GLYPHS = {K: '\u2654', Q: '\u2655', R: '\u2656', B: '\u2657', N: '\u2658', P: '\u2659',
              k: '\u265A', q: '\u265B', r: '\u265C', b: '\u265D', n: '\u265E', p: '\u265F'};

function element(tag, className, parent, text) {
  var e = document.createElement(tag);
  e.className = className;
  if (text !== undefined) e.textContent = text;
  parent.appendChild(e);
  return e;
}

function drawBoard(parent, fen) {
  var table = element('table', 'board', parent);
  fen.split(' ')[0].split('/').forEach(function (row, r) {
    var tr = table.insertRow();
    row.replace(/\d/g, function (n) { return new Array(+n + 1).join(' '); }).split('').forEach(function (piece, c) {
      var td = tr.insertCell();
      td.className = (r + c) % 2 ? 'dark' : 'light';
      td.textContent = GLYPHS[piece] || '';
    });
  });
}

var Elm = {Main: {embed: function (node, flags) {
  var questions = JSON.parse(flags.questions);
  var root = element('div', '', node);
  var app = {
    onLevel: function (level) {},
    onExit: function () {},
    close: function () { root.innerHTML = ''; }
  };

  function show(id) {
    var question = questions.filter(function (q) { return q.id === id; })[0];
    root.innerHTML = '';
    var card = element('div', 'card', root);
    element('button', 'exit', card, '\u00D7').onclick = function () { app.onExit(); };
    element('p', 'text', card, question.text);
    if (question.fen) drawBoard(card, question.fen);
    question.answers.forEach(function (answer) {
      element('button', 'answer', card, answer.text).onclick = function () {
        var followup = answer.followup;
        if (followup.nextQuestion !== undefined) show(followup.nextQuestion);
        else app.onLevel(followup.level);
      };
    });
  }

  show(flags.initialQuestionId);
  return app;
}}};
