// Stand-in for the ad service, which is not rebuilt here: no ad SDK and no network. adsBanner draws
// a plain placeholder bar where the banner would stand, as tall as the size names, reading the ad
// unit id. The third value the activity sends is not used by this stand-in.
function adsBanner(unitId, position, unused, size) {
    var tinggi = {BANNER: 50}[size];
    var iklan = document.getElementById('iklan') || document.body.appendChild(document.createElement('div'));
    iklan.id = 'iklan';
    iklan.textContent = 'Iklan ' + unitId;
    iklan.style.cssText = 'position: fixed; left: 0; right: 0; ' + (position == 'top' ? 'top' : 'bottom') + ': 0; height: '
        + tinggi + 'px; line-height: ' + tinggi + 'px; text-align: center; background: #e0e0e0; color: #333; font-size: 12px;';
    document.body.style[position == 'top' ? 'marginTop' : 'marginBottom'] = tinggi + 'px';
}
