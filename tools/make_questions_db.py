#!/usr/bin/env python3
"""Writes src/main/assets/questions.db, the question database that DataBaseHelper copies on first launch.

Questions come from templates with computed answers, in the six languages the game knows.
Question ids are 1000 * language index + 100 * category slot + 20 * (level - 1) + k.
Run from the project's root: python3 tools/make_questions_db.py
"""
import os
import random
import sqlite3

LANGUAGES = ['en', 'el', 'es', 'de', 'in', 'fr']
PER_LEVEL = 20

# category id -> (names by language, "NA" where the language has no such category; questions by language)
CATEGORIES = {
    4: ({'en': 'Science', 'el': 'Επιστήμη', 'es': 'Ciencia', 'de': 'Wissenschaft', 'in': 'Sains', 'fr': 'Science'},
        {'en': 'How much is {}?', 'el': 'Πόσο κάνει {};', 'es': '¿Cuánto es {}?', 'de': 'Wie viel ist {}?',
         'in': 'Berapa hasil dari {}?', 'fr': 'Combien font {} ?'}),
    8: ({'en': 'Technology', 'el': 'Τεχνολογία', 'es': 'Tecnología', 'de': 'Technik', 'in': 'Teknologi',
         'fr': 'Technologie'},
        {'en': 'How many bits are there in {} bytes?', 'el': 'Πόσα bit έχουν τα {} byte;',
         'es': '¿Cuántos bits hay en {} bytes?', 'de': 'Wie viele Bits haben {} Bytes?',
         'in': 'Berapa bit dalam {} byte?', 'fr': 'Combien de bits y a-t-il dans {} octets ?'}),
    9: ({'en': 'Food', 'el': 'NA', 'es': 'Comida', 'de': 'NA', 'in': 'NA', 'fr': 'Cuisine'},
        {'en': 'How many eggs are there in {} dozen?', 'es': '¿Cuántos huevos hay en {} docenas?',
         'fr': "Combien d'œufs y a-t-il dans {} douzaines ?"}),
}


def arithmetic(level, rng):
    """(question text, right answer, three wrong answers) for a sum, difference or product by level."""
    if level == 1:
        a, b, op = rng.randint(1, 9), rng.randint(1, 9), '+'
    elif level == 2:
        a, b, op = rng.randint(11, 99), rng.randint(11, 99), '+'
    elif level == 3:
        a = rng.randint(30, 99)
        a, b, op = a, rng.randint(11, a - 3), '−'
    elif level == 4:
        a, b, op = rng.randint(2, 9), rng.randint(2, 9), '×'
    else:
        a, b, op = rng.randint(11, 40), rng.randint(3, 9), '×'
    right = {'+': a + b, '−': a - b, '×': a * b}[op]
    return '{} {} {}'.format(a, op, b), right, [right + 1, right - 1, right + 10]


def counting(per_unit, wrong_units):
    def make(level, n):
        return str(n), n * per_unit, [n * u for u in wrong_units]
    return make


def main():
    rng = random.Random(2015)
    path = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'assets', 'questions.db')
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('CREATE TABLE categories (_id INTEGER, language TEXT, name TEXT)')
    db.execute('CREATE TABLE questions (_id INTEGER PRIMARY KEY, category INTEGER, level INTEGER, language TEXT,'
               ' question TEXT, a TEXT, b TEXT, c TEXT, d TEXT, correct INTEGER)')
    makers = {8: counting(8, [4, 10, 16]), 9: counting(12, [6, 10, 24])}
    for li, language in enumerate(LANGUAGES):
        for slot, (category, (names, templates)) in enumerate(sorted(CATEGORIES.items()), 1):
            db.execute('INSERT INTO categories VALUES (?, ?, ?)', (category, language, names[language]))
            if names[language] == 'NA':
                continue
            for level in range(1, 6):
                seen = set()
                k = 0
                while k < PER_LEVEL:
                    if category in makers:
                        n = (level - 1) * PER_LEVEL + k + 2
                        text, right, wrong = makers[category](level, n)
                    else:
                        text, right, wrong = arithmetic(level, rng)
                    if text in seen:
                        continue
                    seen.add(text)
                    answers = [str(w) for w in wrong]
                    correct = rng.randint(0, 3)
                    answers.insert(correct, str(right))
                    db.execute('INSERT INTO questions VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
                               (1000 * li + 100 * slot + PER_LEVEL * (level - 1) + k, category, level, language,
                                templates[language].format(text), *answers, correct))
                    k += 1
    db.commit()
    db.execute('VACUUM')
    db.close()


if __name__ == '__main__':
    main()
