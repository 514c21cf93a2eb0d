// Shows a catalogue as tiles (poster and title). Choosing one tells the app through the Android
// bridge, which saves the choice and opens the next screen.
function showCatalogue(shows) {
    var grid = document.getElementById('shows');
    shows.forEach(function (show) {
        var tile = document.createElement('button');
        tile.className = 'tile';
        var art = document.createElement(show.posterURL ? 'img' : 'div');
        art.className = 'art';
        if (show.posterURL) art.src = show.posterURL;
        else art.style.background = show.color;
        var title = document.createElement('div');
        title.textContent = show.title;
        tile.appendChild(art);
        tile.appendChild(title);
        tile.onclick = function () { Android.setSelectedShow(show.title); };
        grid.appendChild(tile);
    });
    if (grid.firstChild) grid.firstChild.focus();
}
