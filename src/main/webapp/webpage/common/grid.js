// Fills the table with the given id from a JSON grid answer ({total, rows} or a list):
// one cell per field, and a last cell from links(row) when given.
function loadGrid(url, id, fields, links) {
	fetch(url, {credentials: 'same-origin'}).then(function (r) { return r.json(); }).then(function (d) {
		var table = document.getElementById(id);
		(d.rows || d).forEach(function (row) {
			var tr = table.insertRow(-1);
			fields.forEach(function (f) { tr.insertCell(-1).textContent = row[f] == null ? '' : row[f]; });
			if (links) { tr.insertCell(-1).innerHTML = links(row); }
		});
	});
}
