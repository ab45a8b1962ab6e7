/* banner pubblicitario: indirizzo bloccato */
