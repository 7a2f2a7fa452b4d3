// Lesson reader: shows a lesson document in #elm one page at a time. A document is
// {"id", "name", "coordinates", "contents": [page...]} and a page is {"text", "fen", "move"}, where
// "fen" (a board, read up to its first space) and "move" (a task: from, to and an optional
// promotion piece, e.g. "e7e8q") are optional. ports.js connects it to the app.
var reader = {pages: [], page: 1, preview: 0, coordinates: false, messages: {}, onPage: function () {}};

var GLYPHS = {K: '\u2654', Q: '\u2655', R: '\u2656', B: '\u2657', N: '\u2658', P: '\u2659',
              k: '\u265A', q: '\u265B', r: '\u265C', b: '\u265D', n: '\u265E', p: '\u265F'};

function parseFen(fen) {
  return fen.split(' ')[0].split('/').map(function (row) {
    return row.replace(/\d/g, function (n) { return new Array(+n + 1).join(' '); }).split('');
  });
}

function square(name) { return [8 - name.charAt(1), name.charCodeAt(0) - 97]; }

function applyMove(board, move) {
  var from = square(move.substr(0, 2)), to = square(move.substr(2, 2)), piece = board[from[0]][from[1]];
  board[from[0]][from[1]] = ' ';
  board[to[0]][to[1]] = move.length > 4 ? (piece === 'P' ? move.charAt(4).toUpperCase() : move.charAt(4)) : piece;
  if (piece.toLowerCase() === 'k' && Math.abs(to[1] - from[1]) === 2) {
    // castling: the rook goes to the square the king passed
    var rook = to[1] > from[1] ? 7 : 0;
    board[from[0]][(from[1] + to[1]) / 2] = board[from[0]][rook];
    board[from[0]][rook] = ' ';
  }
}

function element(tag, className, parent, text) {
  var e = document.createElement(tag);
  e.className = className;
  if (text !== undefined) e.textContent = text;
  parent.appendChild(e);
  return e;
}

function drawBoard(parent, board, selected, onSquare) {
  var table = element('table', 'board', parent);
  board.forEach(function (row, r) {
    var tr = table.insertRow();
    row.forEach(function (piece, c) {
      var name = String.fromCharCode(97 + c) + (8 - r);
      var td = tr.insertCell();
      td.className = ((r + c) % 2 ? 'dark' : 'light') + (name === selected ? ' selected' : '');
      td.textContent = GLYPHS[piece] || '';
      td.onclick = function () { onSquare(name, piece); };
    });
    if (reader.coordinates) element('th', '', tr, 8 - r);
  });
  if (reader.coordinates) {
    var files = table.insertRow();
    'abcdefgh'.split('').forEach(function (f) { element('th', '', files, f); });
  }
}

function startReader(documentJson, startPage, previewPages) {
  reader.pages = documentJson.contents;
  reader.coordinates = !!documentJson.coordinates;
  reader.preview = previewPages;
  var page = Math.max(1, Math.min(startPage, reader.pages.length));
  showPage(reader.preview ? Math.min(page, reader.preview) : page);
}

function showPage(n) {
  reader.page = n;
  var page = reader.pages[n - 1], root = document.getElementById('elm');
  root.innerHTML = '';
  var card = element('div', 'card', root);
  element('p', 'step', card, n + ' / ' + reader.pages.length);
  element('p', 'text', card, page.text);
  if (page.fen) {
    var task = {board: parseFen(page.fen), from: null, tries: 0, solved: !page.move};
    var boardBox = element('div', 'box', card);
    var status = element('p', 'status', card, page.move ? reader.messages.move : '');
    var redraw = function () {
      boardBox.innerHTML = '';
      drawBoard(boardBox, task.board, task.from, function (name, piece) {
        if (task.solved) return;
        if (!task.from) {
          if (piece !== ' ') task.from = name;
        } else if (task.from === name) {
          task.from = null;
        } else {
          var tried = task.from + name;
          task.from = null;
          if (tried === page.move.substr(0, 4)) {
            status.textContent = reader.messages.correct;
            task.solved = true;
          } else if (++task.tries < 2) {
            status.textContent = reader.messages.nope;
          } else {
            status.textContent = reader.messages.show;
            task.solved = true;
          }
          if (task.solved) applyMove(task.board, page.move);
        }
        redraw();
      });
    };
    redraw();
  }
  reader.onPage(n, reader.pages.length);
}
