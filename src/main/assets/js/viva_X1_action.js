// Called by the reader (Vmag2.setTextView) to set the article text's size.
function changeFontSize(size) {
    document.body.style.fontSize = size + 'px';
}
