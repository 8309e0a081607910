// Stand-in game script: the script's side of J2N/N2J is played by the host (see README).
var game = { name: "game" };
