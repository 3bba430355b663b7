#!/usr/bin/env bash
# Stand-in for the Visual Basic client of DorroTo.VbWrapper (the real VB client is not part of
# this project). It speaks VbWrapper's protocol: one CEnvelope a line, serialised as
# "senderLen:receiverLen:msgLen:" then sender, receiver and message.
# It sends HELLO to "VbWrapper", then each line of its standard input as a command addressed to
# its own ObjectID, then BYE when the input ends.
# Usage: stubs/vbclient.sh ObjectID [host] [port]   (host defaults to localhost, port to 6450)
id=${1:?usage: vbclient.sh ObjectID [host] [port]}
exec 3<>"/dev/tcp/${2:-localhost}/${3:-6450}" || exit 1
envelope() { printf '%d:%d:%d:%s%s%s\n' "${#1}" "${#2}" "${#3}" "$1" "$2" "$3" >&3; }
envelope "$id" VbWrapper HELLO
while IFS= read -r command; do
  envelope "$id" "$id" "$command"
done
envelope "$id" VbWrapper BYE
exec 3>&-
